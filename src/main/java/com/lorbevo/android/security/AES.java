/*
 * Derives one AES key from a password when the object is built, then uses it with a fixed initial
 * vector to turn strings into encoded ciphertext strings and back. The constructor stretches the
 * password with PBKDF2 using the salt, iteration and key-length fields, then rewraps the result as
 * an AES key. Every later call reuses that key and IV, so only an instance built from the same
 * password can reverse another's output. The public methods convert between strings and bytes and
 * pass the work to private cipher helpers, which return null on failure.
 */
package com.lorbevo.android.security;

import com.lorbevo.android.utils.Logger;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AES
{
	//use AES CBC  padding : PKCS5Padding encryption and decryption
	private final String CIPHERMODEPADDING = "AES/CBC/PKCS5Padding";
	//HmacSHA1 pbkdf2
	private final String KEY_GENERATION_ALG = "PBKDF2WithHmacSHA1";
	//1,000 hash iterations
	private final int HASH_ITERATIONS = 1000;
	//128 bit key length
	private final int KEY_LENGTH = 128;
	//16 byte salt (placeholder)
	private byte[] salt = new byte[16];
	//initial vector IV
	private byte[] iv;
		
	private PBEKeySpec myKeyspec;
	private SecretKeyFactory keyfactory;
	
	private IvParameterSpec IV;
	private SecretKey sk;
	private SecretKeySpec skforAES;
	
	public AES(String password){
		myKeyspec = null;
		keyfactory = null;
		sk = null;
		skforAES = null;
		// The IV is 16 bytes, the AES block size that CBC requires; any other length makes cipher
		// init throw InvalidAlgorithmParameterException, which the helpers turn into null.
		iv = new byte[]{10,1,11,5,4,15,7,9,23,3,1,6,8,12,13,91};
		
		
		try
		{
			keyfactory = SecretKeyFactory.getInstance(KEY_GENERATION_ALG);
		
			// KEY_LENGTH is in bits, so PBKDF2 yields 128 / 8 = 16 bytes, an AES-128 key.
			myKeyspec = new PBEKeySpec(password.toCharArray(), salt, HASH_ITERATIONS, KEY_LENGTH);
		
			sk = keyfactory.generateSecret(myKeyspec);
			
		} catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		} catch (InvalidKeySpecException e)
		{
			e.printStackTrace();
		}

		
		// The raw PBKDF2 bytes are rewrapped under the name "AES" because Cipher needs an AES key
		// spec, not the factory's PBKDF2 key type.
		byte[] encoded = sk.getEncoded();
		skforAES = new SecretKeySpec(encoded, "AES");
		IV = new IvParameterSpec(iv);

	}
	
	public String encrypt(String data){
		// getBytes and new String in decrypt both use the platform default charset, so text
		// round-trips only when both sides share it.
		return Base64.encryptBase64(encrypt("AES/CBC/PKCS5Padding",skforAES,IV,data.getBytes()));
	}
	
	public String decrypt(String data){
		byte[] dencrypted = Base64.decryptbase64(data.getBytes());
		return new String(decrypt("AES/CBC/PKCS5Padding",skforAES, IV, dencrypted));
	}

	
	/**
	 * Each call builds a fresh Cipher and runs doFinal over the whole message in one pass; a
	 * lookup, init or padding failure is logged and returns null instead of throwing.
	 */
	private byte[] encrypt(String mode,SecretKey sk, IvParameterSpec iv, byte[] message){
		Cipher cipher = null;
		byte[]cipherText = null;
		try
		{
			cipher = Cipher.getInstance(mode);
		} catch (NoSuchAlgorithmException e)
		{
			Logger.e("AESdemo no cipher getinstance support for "+mode);
			return null;
		} catch (NoSuchPaddingException e)
		{
			Logger.e("AESdemo no cipher getinstance support for padding "+mode);

			return null;
		}
		
		try
		{
			cipher.init(Cipher.ENCRYPT_MODE, sk, iv);

		} catch (InvalidKeyException e)
		{
			Logger.e("AESdemo invalid key exception");

			return null;
		} catch (InvalidAlgorithmParameterException e)
		{
			Logger.e("AESdemo invalid algorithm parameter exception");

			return null;
		}
		
		try
		{
			cipherText = cipher.doFinal(message);

		} catch (IllegalBlockSizeException e)
		{
			Logger.e("AESdemo illegal block size exception");
			
			return null;
		} catch (BadPaddingException e)
		{
			Logger.e("AESdemo bad padding exception");
			
			return null;
		}

		

		return cipherText;
	}
	
	
	/**
	 * Does the reverse of encrypt in DECRYPT_MODE; a wrong key or altered ciphertext usually fails
	 * the PKCS5 padding check and returns null, and messages go to standard output, not Logger.
	 */
	private byte[] decrypt(String mode, SecretKey sk, IvParameterSpec iv, byte[] cipherText){
		Cipher cipher = null;
		byte[] deciphered = null;
		try
		{
			cipher = Cipher.getInstance(mode);
		} catch (NoSuchAlgorithmException e)
		{
			System.out.println("AESdemo no cipher getinstance support for "+mode);

			return null;
		} catch (NoSuchPaddingException e)
		{
			System.out.println("AESdemo no cipher getinstance support for padding "+mode);
			
			return null;
			
		}
		
		try
		{
			cipher.init(Cipher.DECRYPT_MODE, sk, iv);

		} catch (InvalidKeyException e)
		{
			System.out.println("AESdemo invalid key exception");
			
			return null;
		} catch (InvalidAlgorithmParameterException e)
		{
			System.out.println("AESdemo invalid algorithm parameter exception");

			return null;
		}
		
		try
		{
			deciphered = cipher.doFinal(cipherText);

		} catch (IllegalBlockSizeException e)
		{
			System.out.println("AESdemo illegal block size exception");

			return null;
		} catch (BadPaddingException e)
		{
			System.out.println("AESdemo bad padding exception");
			e.printStackTrace();
			return null;
		}

		

		return deciphered;
	}
	
}
