/*
 * Runs the AES_encryption program end to end in its own JVM inside a JUnit temporary directory,
 * then checks its printed messages, its exit status and the files it leaves behind. Each test
 * copies the four key files in, writes mysecret.txt, and calls run, which waits for the program to
 * finish. One test checks a full round trip. The other swaps the sender's public key to force a
 * verification failure.
 */
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class AES_encryptionTest {
	
	/**
	 * JUnit gives each test a fresh directory, so files from one test never reach the other.
	 */
	@TempDir
	Path dir;
	
	// Copy the four shipped key files into the working directory of a run
	static void copyKeys(Path dir) throws Exception {
		for(String name : new String[] {"sender_publicKey.txt", "sender_privateKey.txt", "receiver_publicKey.txt", "receiver_privateKey.txt"}) {
			// Source names resolve against the test's working directory. Copying without
			// REPLACE_EXISTING would throw if the file already existed.
			Files.copy(Paths.get(name), dir.resolve(name));
		}
	}
	
	// Start the program as its users do, in its own java process working in dir, and return what it printed
	static String run(Path dir, String program, int exit_status) throws Exception {
		// Uses the test's own JDK and the compiled classes; the classpath is made absolute because
		// the child works in dir.
		Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", Paths.get("target", "classes").toAbsolutePath().toString(), program)
				.directory(dir.toFile()).redirectErrorStream(true).start();
		// Reading all output before waitFor stops the child blocking on a full pipe; merged stderr
		// shows up in assertion messages.
		String output = new String(process.getInputStream().readAllBytes());
		assertEquals(exit_status, process.waitFor(), output);
		return output;
	}
	
	@Test
	void encryptsSignsVerifiesAndDecrypts() throws Exception {
		copyKeys(dir);
		StringBuilder text = new StringBuilder();
		for(int i = 1; i <= 100; i++) {
			text.append("line ").append(i).append(" of my secret text\n");
		}
		byte[] secret = text.toString().getBytes();
		Files.write(dir.resolve("mysecret.txt"), secret);
		
		String output = run(dir, "AES_encryption", 0);
		assertTrue(output.contains("signature verified OK.") && output.contains("Decryption OK."), output);
		assertArrayEquals(secret, Files.readAllBytes(dir.resolve("cleartext.txt")));
		
		byte[] encrypted = Files.readAllBytes(dir.resolve("encrypted.txt"));
		assertFalse(new String(encrypted).contains("of my secret text"));
		byte[] signed = Files.readAllBytes(dir.resolve("signature.txt"));
		// signature.txt must end with exactly the bytes of encrypted.txt.
		assertArrayEquals(encrypted, Arrays.copyOfRange(signed, signed.length - encrypted.length, signed.length));
	}
	
	@Test
	void refusesSignatureOfAnotherKey() throws Exception {
		copyKeys(dir);
		// The receiver's key then checks a signature made with the sender's private key, so
		// verification must fail.
		Files.copy(dir.resolve("receiver_publicKey.txt"), dir.resolve("sender_publicKey.txt"), REPLACE_EXISTING);
		Files.writeString(dir.resolve("mysecret.txt"), "my secret text\n");
		
		String output = run(dir, "AES_encryption", 1);
		assertTrue(output.contains("signature verified failed."), output);
		// A failed verification must stop the program before it writes any cleartext.
		assertFalse(Files.exists(dir.resolve("cleartext.txt")));
	}
}
