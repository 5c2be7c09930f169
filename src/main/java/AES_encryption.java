import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.security.Key;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Runs both ends in one pass: encrypts mysecret.txt for the receiver, signs it as the sender, then
 * verifies it and decrypts it back to cleartext.txt.
 */
public class AES_encryption {
	
	public static void main(String[] args) throws Exception {
	
			// Generate AES key.
		KeyGenerator k = KeyGenerator.getInstance("AES");
		k.init(128);
		SecretKey AES_Key = k.generateKey();
		
		// Read Receiver's public key
		ObjectInputStream input = new ObjectInputStream(new FileInputStream("./receiver_publicKey.txt"));
		RSAPublicKey receiver_publicKey = (RSAPublicKey) input.readObject();
		input.close();
		
		// Read Sender's private key
		input = new ObjectInputStream(new FileInputStream("./sender_privateKey.txt"));
		RSAPrivateKey sender_privateKey = (RSAPrivateKey) input.readObject();
		input.close();
	
			// AES Key : wrapped using receiver's public key, and stored in the beginning of encrypted.txt
		Cipher rsa_cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
		rsa_cipher.init(Cipher.WRAP_MODE, receiver_publicKey);
		byte[] wrappedKey = rsa_cipher.wrap(AES_Key);
		
		DataOutputStream output_file = new DataOutputStream(new FileOutputStream("./encrypted.txt"));
		output_file.writeInt(wrappedKey.length);	//write RSA_wrapped AES key length for retrieving
		output_file.write(wrappedKey);	// output RSA_wrap(AES)
		
			// Text : encrypted by AES, and output to encrypted.txt 
		Cipher aesCipher = Cipher.getInstance("AES/GCM/NoPadding");
		aesCipher.init(Cipher.ENCRYPT_MODE, AES_Key);
		// Initialising GCM without parameters makes the provider choose a fresh IV, so it is read
		// back after init and stored for the receiver.
		byte[] iv = aesCipher.getIV();
		output_file.writeInt(iv.length);	// write IV length for retrieving
		output_file.write(iv);	// output IV
		
		FileInputStream fis = new FileInputStream("./mysecret.txt");
		CipherInputStream cis = new CipherInputStream(fis, aesCipher);
		
		byte[ ] buffer = new byte[1024];
		for(int i = cis.read(buffer); i!= -1; i = cis.read(buffer)){
			output_file.write(buffer, 0, i);
		}
		cis.close();
		fis.close();
		// Closed before signing so that all the ciphertext, including the GCM tag emitted when the
		// stream ends, is on disk.
		output_file.close();
		
		// Sign the encrypted.txt using Sender's private key
		fis = new FileInputStream("./encrypted.txt");
		buffer = new byte[1024];
		
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(sender_privateKey);
		System.out.println("signature Started.");
		
		int i;
		// The signature covers every byte of encrypted.txt, so the wrapped key and IV are
		// protected along with the ciphertext.
		while((i=fis.read(buffer)) != -1) {
			signature.update(buffer, 0, i);
		}
		byte[] sig = signature.sign();
		System.out.println("signature Finished.");
		fis.close();
		
		// Put the signature into the beginning of the encrypted.txt, and then output as signature.txt
		fis = new FileInputStream("./encrypted.txt");
		output_file = new DataOutputStream(new FileOutputStream("./signature.txt"));
		
		// Layout of signature.txt, with each length a 4-byte big-endian int: signature length,
		// signature, wrapped-key length, wrapped key, IV length, IV, then the ciphertext with its
		// GCM tag.
		output_file.writeInt(sig.length);	// write signature length for retrieving
		output_file.write(sig);	// output signature
		
		while((i=fis.read(buffer,0,buffer.length))!= -1) {
			output_file.write(buffer,0,i);
		}
		output_file.close();
		fis.close();
		
		// Read signature from signature.txt
		DataInputStream input_file = new DataInputStream(new FileInputStream("./signature.txt"));
		int s_length = input_file.readInt();
		byte[] s_sig = new byte[s_length];
		input_file.read(s_sig, 0, s_length);
		
		// Read Sender's public key
		input = new ObjectInputStream(new FileInputStream("./sender_publicKey.txt"));
		RSAPublicKey sender_publicKey = (RSAPublicKey) input.readObject();
		input.close();
		
		// Verify Sender's signature using Sender's public key
		Signature s_signature = Signature.getInstance("SHA256withRSA");
		s_signature.initVerify(sender_publicKey);
		
		buffer = new byte[1024];
		
		System.out.println("signature verify Started.");
		
		// After the signature, the rest of signature.txt is exactly the bytes of encrypted.txt
		// that were signed.
		while((i=input_file.read(buffer)) != -1) {
			s_signature.update(buffer, 0, i);
		}
		
		input_file.close();
	
		if(s_signature.verify(s_sig)){
			System.out.println("signature verified OK.");
			// Reopened to read past the signature again. s_sig already has that length, so it is
			// reused.
			input_file = new DataInputStream(new FileInputStream("./signature.txt"));
			s_length = input_file.readInt();
			input_file.read(s_sig, 0, s_length);
			
			// Read AES Key (length and data)
			int r_length = input_file.readInt();
			byte[] r_wrappedKey = new byte[r_length];
			input_file.read(r_wrappedKey, 0, r_length);
			
			// Read IV (length and data)
			int iv_length = input_file.readInt();
			byte[] r_iv = new byte[iv_length];
			input_file.readFully(r_iv, 0, iv_length);
			
			// Read Receiver's private key
			input = new ObjectInputStream(new FileInputStream("./receiver_privateKey.txt"));
			RSAPrivateKey receiver_privateKey = (RSAPrivateKey) input.readObject();
			input.close();
			
			// Unwrap AES key using Receiver's private key
			Cipher r_rsa_cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
			r_rsa_cipher.init(Cipher.UNWRAP_MODE, receiver_privateKey);
			Key r_AES_Key = r_rsa_cipher.unwrap(r_wrappedKey, "AES", Cipher.SECRET_KEY);
			
			// Decrypt cipher text and output cleartext.txt
			FileOutputStream fos = new FileOutputStream("./cleartext.txt");
			
			Cipher r_aes_cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// This tag length must match the tag length used when encrypting.
			r_aes_cipher.init(Cipher.DECRYPT_MODE, r_AES_Key, new GCMParameterSpec(128, r_iv));
			
			cis = new CipherInputStream(input_file, r_aes_cipher);
			
			buffer = new byte[1024];
			for(i = cis.read(buffer); i!= -1; i = cis.read(buffer)) {
				fos.write(buffer,0,i);
			}
			fos.close();
			System.out.println("Decryption OK.");
		}
		else{
			System.out.println("signature verified failed.");
			// A nonzero exit marks the failed verification, and nothing is decrypted.
			System.exit(1);
		}
	}
}
