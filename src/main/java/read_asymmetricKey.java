import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public class read_asymmetricKey {
	public static void main(String[] args) throws Exception{	
		ObjectInputStream input = new ObjectInputStream(new FileInputStream("./sender_privateKey.txt"));
		Object obj1 = input.readObject();
		input.close();
		
		input = new ObjectInputStream(new FileInputStream("./sender_publicKey.txt"));
		Object obj2 = input.readObject();
		input.close();
		
		input = new ObjectInputStream(new FileInputStream("./receiver_privateKey.txt"));
		Object obj3 = input.readObject();
		input.close();
		
		input = new ObjectInputStream(new FileInputStream("./receiver_publicKey.txt"));
		Object obj4 = input.readObject();
		input.close();
	
		
		RSAPrivateKey sender_privateKey = (RSAPrivateKey) obj1;
		RSAPublicKey sender_publicKey = (RSAPublicKey) obj2;
		RSAPrivateKey receiver_privateKey = (RSAPrivateKey) obj3;
		RSAPublicKey receiver_publicKey = (RSAPublicKey) obj4;
		
		System.out.println(sender_publicKey);
		System.out.println(sender_privateKey);
		System.out.println(receiver_publicKey);
		System.out.println(receiver_privateKey);
	}
}
