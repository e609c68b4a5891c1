package eu.belnelia.library.helper;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Verschlüsselt Texte für den Webservice mit AES */
public final class AesCrypto
{
	/** Schlüssel, den auch der Server kennt */
	private static final byte[] KEY = "b3Ln-WebS3rv1ce!".getBytes();

	/**
	 * Verschlüsselt einen Text
	 * 
	 * @param text
	 *            Klartext
	 * @return AES-verschlüsselter Text, Base64-kodiert
	 * @throws Exception
	 *             Wenn die Verschlüsselung fehlschlägt
	 */
	public static String encrypt(String text) throws Exception
	{
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
	}
}
