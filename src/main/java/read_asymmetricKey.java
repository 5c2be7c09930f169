/*
 * Loads the sender's and receiver's RSA private and public keys, each serialized to its own file
 * in the working directory, and prints all four to standard output.
 */
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public class read_asymmetricKey {
	public static void main(String[] args) throws Exception{	
		// Each file must hold one Java-serialized object of the key type it is cast to, or
		// readObject or the cast throws and main stops.
		ObjectInputStream input = new ObjectInputStream(new FileInputStream("./sender_privateKey.txt"));
		RSAPrivateKey sender_privateKey = (RSAPrivateKey) input.readObject();
		input.close();
		
		input = new ObjectInputStream(new FileInputStream("./sender_publicKey.txt"));
		RSAPublicKey sender_publicKey = (RSAPublicKey) input.readObject();
		input.close();
		
		input = new ObjectInputStream(new FileInputStream("./receiver_privateKey.txt"));
		RSAPrivateKey receiver_privateKey = (RSAPrivateKey) input.readObject();
		input.close();
		
		input = new ObjectInputStream(new FileInputStream("./receiver_publicKey.txt"));
		RSAPublicKey receiver_publicKey = (RSAPublicKey) input.readObject();
		input.close();
		
		// Output is whatever each key object's toString returns.
		System.out.println(sender_publicKey);
		System.out.println(sender_privateKey);
		System.out.println(receiver_publicKey);
		System.out.println(receiver_privateKey);
	}
}
