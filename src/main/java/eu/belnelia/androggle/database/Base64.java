/*
 * Standard Base64 encoder and decoder built on the alphabet A-Z, a-z, 0-9, '+' and '/'. Padding is
 * '=', and no line breaks are written or accepted. The static block builds ALPHABET and
 * DECODE_TABLE once; after that, encode and decode only read them.
 */
package eu.belnelia.androggle.database;

public final class Base64
{
	private static final String LINE_SEPARATOR;
	private static final char[] ALPHABET;
	private static final byte[] DECODE_TABLE;

	static
	{
		LINE_SEPARATOR = System.getProperty("line.separator");
		
		int index = 0;
		char c;
		ALPHABET = new char[64];
		
		for (c = 'A'; c <= 'Z'; c++)
		{
			ALPHABET[index++] = c;
		}
		for (c = 'a'; c <= 'z'; c++)
		{
			ALPHABET[index++] = c;
		}
		for (c = '0'; c <= '9'; c++)
		{
			ALPHABET[index++] = c;
		}
		
		ALPHABET[index++] = '+';
		ALPHABET[index++] = '/';
		
		// Covers ASCII 0 to 127; entries stay -1 unless the character is in the alphabet, which is
		// how decode rejects illegal characters.
		DECODE_TABLE = new byte[128];
		
		for (int i = 0; i < Base64.DECODE_TABLE.length; ++i)
		{
			Base64.DECODE_TABLE[i] = -1;
		}
		
		for (int i = 0; i < 64; ++i)
		{
			Base64.DECODE_TABLE[Base64.ALPHABET[i]] = (byte) i;
		}
	}
	
	public static char[] encode(final byte[] data)
	{
		final int len = data.length;
		// Number of characters that carry data; the rest of each 4-character group is '='. For
		// example, 1 byte gives 2 data characters and "==", and 2 bytes give 3 and one '='.
		final int len43 = (len * 4 + 2) / 3;
		// Output is always a multiple of 4; for example 4 input bytes round up to 2 groups, or 8
		// characters.
		final char[] out = new char[(len + 2) / 3 * 4];
		final int end = len;
		int inPos = 0;
		int pos = 0;
		while (inPos < end)
		{
			final int byte1 = data[inPos++] & 0xff;
			// Missing bytes in the last group count as 0; their characters are later replaced by
			// padding.
			int byte2 = 0;
			if (inPos < end)
			{
				byte2 = data[inPos++] & 0xff;
			}
			int byte3 = 0;
			if (inPos < end)
			{
				byte3 = data[inPos++] & 0xff;
			}
			int b0 = byte1 >>> 2;
			int b1 = ((byte1 & 3) << 4 | byte2 >>> 4);
			int b2 = ((byte2 & 15) << 2 | byte3 >>> 6);
			int b3 = byte3 & 63;
			out[pos++] = Base64.ALPHABET[b0];
			out[pos++] = Base64.ALPHABET[b1];
			// Padding depends on the index of the character being written
			out[pos] = (pos < len43) ? Base64.ALPHABET[b2] : '=';
			pos++;
			out[pos] = (pos < len43) ? Base64.ALPHABET[b3] : '=';
			pos++;
		}
		return out;
	}
	
	public static byte[] decode(final String encoded)
	{
		final char[] in = encoded.toCharArray();
		
		int iLen = in.length;
		// Only padded input is accepted; the length check runs before the trailing '=' are
		// removed.
		if (iLen % 4 != 0)
		{
			throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
		}
		
		while (iLen > 0 && in[iLen - 1] == '=')
		{
			--iLen;
		}
		
		// Strips padding before sizing: "QQ==" leaves 2 characters, and 2*3/4 gives 1 output byte.
		final int oLen = iLen * 3 / 4;
		final byte[] out = new byte[oLen];
		
		int endOfIn = iLen;
		int pos = 0;
		for (int iPos = 0; iPos < endOfIn;)
		{
			final char ib0 = in[iPos++];
			final char ib1 = in[iPos++];
			// Characters missing from the last group decode as 'A', which is 0, so they add no
			// bits.
			char ib2 = 'A';
			if (iPos < endOfIn)
			{
				ib2 = in[iPos++];
			}
			char ib3 = 'A';
			if (iPos < endOfIn)
			{
				ib3 = in[iPos++];
			}
			
			// Checked before the table lookup, because DECODE_TABLE has only 128 entries.
			if (ib0 > 127 || ib1 > 127 || ib2 > 127 || ib3 > 127)
			{
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			}
			
			final byte b0 = Base64.DECODE_TABLE[ib0];
			final byte b1 = Base64.DECODE_TABLE[ib1];
			final byte b2 = Base64.DECODE_TABLE[ib2];
			final byte b3 = Base64.DECODE_TABLE[ib3];
			
			if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0)
			{
				throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
			}
			
			final int o0 = b0 << 2 | b1 >>> 4;
			final int o1 = (b1 & 15) << 4 | b2 >>> 2;
			final int o2 = (b2 & 3) << 6 | b3;
			
			out[pos++] = (byte) o0;
			// Stops at oLen so the zero bits from the padded positions are not written as extra
			// bytes.
			if (pos < oLen)
			{
				out[pos++] = (byte) o1;
			}
			if (pos < oLen)
			{
				out[pos++] = (byte) o2;
			}
		}
		return out;
	}
}
