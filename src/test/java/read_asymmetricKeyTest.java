/*
 * Runs read_asymmetricKey in its own JVM, reusing the helpers of AES_encryptionTest, and checks
 * that it prints the sender's public-key modulus before the receiver's.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Path;
import java.security.interfaces.RSAPublicKey;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class read_asymmetricKeyTest {
	
	// Modulus of a shipped public key, as the program prints it
	static String modulus(String file) throws Exception {
		// Each key file holds one Java-serialized RSAPublicKey object.
		ObjectInputStream input = new ObjectInputStream(new FileInputStream(file));
		RSAPublicKey key = (RSAPublicKey) input.readObject();
		input.close();
		return key.getModulus().toString();
	}
	
	@Test
	void printsTheKeys(@TempDir Path dir) throws Exception {
		AES_encryptionTest.copyKeys(dir);
		
		String output = AES_encryptionTest.run(dir, "read_asymmetricKey", 0);
		int sender = output.indexOf(modulus("sender_publicKey.txt"));
		int receiver = output.indexOf(modulus("receiver_publicKey.txt"));
		// Because sender >= 0, receiver > sender also proves both moduli were printed.
		assertTrue(sender >= 0 && receiver > sender, output);
	}
}
