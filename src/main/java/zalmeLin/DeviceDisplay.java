package zalmeLin;

public class DeviceDisplay
{
	// checks to see if the passed char is a char known to the engine as an encoded gecko character
	// (as so defined by the device).  This is a helper function used by the validation
	// checker further down in this class.
	public static boolean isValidGeckoChar(char lChar)
	{
		// check to see if the character passed in has been defined in the device firmware as
		// a gecko encoded character to be used with the font package
		if (((lChar >=((char)0x01)) && (lChar <=((char)0x07)))		||
			((lChar > ((char)0x09))	&& (lChar < (char)0x0b))		||
			((lChar >=((char)0x20)) && (lChar <=((char)0x5f)))		||
			((lChar >=((char)0x61)) && (lChar <=((char)0x7a)))		||
			((lChar >=((char)0xbf)) && (lChar <=((char)0xcf)))		||
			((lChar >=((char)0xd1)) && (lChar <=((char)0xdd)))		||
			((lChar >=((char)0x402))&& (lChar <=((char)0x404)))		||
			((lChar >=((char)0x409))&& (lChar <=((char)0x42f)))		||
			(lChar == ((char)0xa1)) || (lChar == ((char)0xa7))		||
			(lChar == ((char)0xba)) || (lChar == ((char)0xdf))		||
			(lChar == ((char)0xed)) || (lChar == ((char)0xf8))		||
			(lChar == ((char)0x100))|| (lChar == ((char)0x102))		||
			(lChar == ((char)0x104))|| (lChar == ((char)0x106))		||
			(lChar == ((char)0x10c))|| (lChar == ((char)0x10e))		||
			(lChar == ((char)0x110))|| (lChar == ((char)0x118))		||
			(lChar == ((char)0x11a))|| (lChar == ((char)0x139))		||
			(lChar == ((char)0x13d))|| (lChar == ((char)0x141))		||
			(lChar == ((char)0x143))|| (lChar == ((char)0x147))		||
			(lChar == ((char)0x150))|| (lChar == ((char)0x152))		||
			(lChar == ((char)0x154))|| (lChar == ((char)0x158))		||
			(lChar == ((char)0x15a))|| (lChar == ((char)0x15e))		||
			(lChar == ((char)0x160))|| (lChar == ((char)0x162))		||
			(lChar == ((char)0x164))|| (lChar == ((char)0x16e))		||
			(lChar == ((char)0x170))|| (lChar == ((char)0x179))		||
			(lChar == ((char)0x17b))|| (lChar == ((char)0x17d))		||
			(lChar == ((char)0x386))|| (lChar == ((char)0x388))		||
			(lChar == ((char)0x38a))|| (lChar == ((char)0x38c))		||
			(lChar == ((char)0x38f))|| (lChar == ((char)0x394))		||
			(lChar == ((char)0x398))|| (lChar == ((char)0x39b))		||
			(lChar == ((char)0x39e))|| (lChar == ((char)0x3a3))		||
			(lChar == ((char)0x3a6))|| (lChar == ((char)0x3a8))		||
			(lChar == ((char)0x3a9))|| (lChar == ((char)0x3ab))		||
			(lChar == ((char)0x406))|| (lChar == ((char)0x490))		||
			(lChar == ((char)0x20ac))||(lChar == ((char)0x2190))	||
			(lChar == ((char)0x2192)))
			{
				return true;
			}
			// Reached for any char matched by none of the tests above; the second range admits
			// only 0x0a, so 0x08, 0x09 and 0x0b all return false, as do 0x00, 0x60 and anything
			// above 0x2192.
			return false;


	}


	// Returns the characters of the passed string that are not valid Gecko characters,
	// or null for a null or empty string.
	public static String checkValidGeckoChars (String checkCharString)
	{
		StringBuffer buff = new StringBuffer();
		// A null or empty input gives null, while a non-empty string whose characters all pass
		// gives an empty string, so callers must test for both.
		if (null == checkCharString || 0 == checkCharString.length())
		{
			return null;
		}
		int endCheckCharString = checkCharString.length();
		for (int i=0; i < endCheckCharString; i++)
		{
			// Each UTF-16 unit is tested on its own; a character outside the basic plane arrives
			// as two surrogates, which both fail and are both appended.
			if (!DeviceDisplay.isValidGeckoChar(checkCharString.charAt(i)))
			{
				buff.append(checkCharString.charAt(i));
			}
		}

		// Invalid characters keep their order and their repeats, e.g. "x~y~" gives "~~".
		return buff.toString();
	}


}
