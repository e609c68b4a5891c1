/*
 * Encrypts and decrypts strings with a PBEWithMD5AndDES cipher pair derived from a passphrase, and
 * exchanges ciphertext as Base64 text. The constructor sets up both ciphers once with the same
 * key, salt and iteration count. encrypt turns UTF-8 bytes into ciphertext and then into Base64;
 * decrypt reverses the steps. A string decrypts only when it was encrypted with the same
 * passphrase, salt and count.
 */
package eu.belnelia.androggle.database;

import java.io.UnsupportedEncodingException;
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
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public final class WordDecoder {
    /** The key that worte.db was built with (tools/build-worte.sh). */
    public static final String DICTIONARY_KEY = "w0rtSchluessel18";

    /**
     * Both fields are null if the constructor caught an exception; encrypt and decrypt then throw
     * NullPointerException, which they do not catch.
     */
    Cipher encryptCipher;
    Cipher decryptCipher;

    public WordDecoder(String key) {
        // 8-byte PBE salt
        byte[] salt = { 0, 0, 0, 0, 0, 0, 0, 0 };
        try {
            // The same salt and iteration count must also go into PBEParameterSpec below, or the
            // cipher would not match the derived key.
            PBEKeySpec keySpec = new PBEKeySpec(key.toCharArray(), salt, 13);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(
                    "PBEWithMD5AndDES");
            SecretKey secretKey = keyFactory.generateSecret(keySpec);
            // The algorithm name is taken from the generated key, so both ciphers match the
            // factory's algorithm.
            this.encryptCipher = Cipher.getInstance(secretKey.getAlgorithm());
            this.decryptCipher = Cipher.getInstance(secretKey.getAlgorithm());
            PBEParameterSpec paramSpec = new PBEParameterSpec(salt, 13);
            this.encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, paramSpec);
            this.decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, paramSpec);
        }
        catch (InvalidAlgorithmParameterException e)
        {
            // Errors are only printed to standard output; the object is still created, with its
            // ciphers unset.
            System.out.println("EXCEPTION: InvalidAlgorithmParameterException");
        } catch (InvalidKeySpecException e) {
            System.out.println("EXCEPTION: InvalidKeySpecException");
        } catch (NoSuchPaddingException e) {
            System.out.println("EXCEPTION: NoSuchPaddingException");
        } catch (NoSuchAlgorithmException e) {
            System.out.println("EXCEPTION: NoSuchAlgorithmException");
        } catch (InvalidKeyException e) {
            System.out.println("EXCEPTION: InvalidKeyException");
        }
    }

    public final String encrypt(String str)
    {
        try {
            // The text is encoded as UTF-8 before encryption, which matches the charset decrypt
            // uses to rebuild the string.
            byte[] s = str.getBytes("UTF8");

            // doFinal resets the cipher to its state after init, so one instance can encrypt many
            // strings one after another.
            byte[] encode = this.encryptCipher.doFinal(s);

            // Base64.encode returns padded characters, whose length is always a multiple of 4, so
            // the result can be passed straight back to decrypt.
            return new String(Base64.encode(encode));
        }
        catch (BadPaddingException e) {
            return null;
        } catch (IllegalBlockSizeException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }

    public final String decrypt(String str)
    {
        try
        {
            // Malformed Base64 throws IllegalArgumentException, which this method does not catch,
            // so the caller gets the exception instead of null.
            byte[] dec = Base64.decode(str);

            // A wrong key or damaged data usually fails the padding check here, and the method
            // then returns null.
            byte[] utf8 = this.decryptCipher.doFinal(dec);

            return new String(utf8, "UTF8");
        } catch (BadPaddingException e) {
            return null;
        } catch (IllegalBlockSizeException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
        }
        return null;
    }
}
