package com.lorbevo.android.security;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA public-key encryption of the per-request AES key (RSA/ECB/PKCS1Padding). PUBLIC_KEY is the
 * public half of the key pair made for the server stand-in (stubs/server), which holds the private half.
 */
public class Rsa
{
	private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxE3aH5aA3wMzG1bwt4xvR+sUb9GWagyYtT5OZU7cTOhO2Qpp0yGTF77fA5jA2Pff/nIVAFFyxS59cy+q+AiUE77Ib894ziXcTVmIYHCPLCgSeb4AWGug7QWBIwkHkc7yQ8KHZbhqJoJ/DZl5JWX3PIWio19fnYeryX/g+OFGJSuDVlh6KQtoKXEmdWIkDDDPiEQ+kXCNAQcrd2OGUTMrik3CAuZwIoJClQDW93sT9xRrQBBUqGeCtn12q5iJ1/pgyBgmEHhlHp22Oh0TLvCifQKb6/+OH9vL3R2XMjhj40OJbYqOb3iZMQTUfUSAmtLI4nt+yjkXYqqifLJyvGS3hQIDAQAB";

	public byte[] encryptByPublicKey(byte[] data) throws Exception
	{
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decryptbase64(PUBLIC_KEY.getBytes())));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(data);
	}
}
