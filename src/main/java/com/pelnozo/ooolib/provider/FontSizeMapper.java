package com.pelnozo.ooolib.provider;

import com.pelnozo.ooolib.StringResources;

public class FontSizeMapper {

	public static int getSizeLabelId(int fontSize) {
		
		int labelId;
		
		switch(fontSize) {
		
			case 14:
			    labelId = StringResources.smallest;
			    break;
		    
			case 16:
			    labelId = StringResources.very_small;
			    break;
		    
			case 18:
			    labelId = StringResources.small;
			    break;
		    
			case 20:
			    labelId = StringResources.normal;
			    break;
		    
			case 23:
			    labelId = StringResources.large;
			    break;
		    
			case 28:
			    labelId = StringResources.very_large;
			    break;
		    
			case 33:
			    labelId = StringResources.largest;
			    break;
			    
			// Unlisted sizes get the smallest label. Pass the raw preference value, not the
			// normalizeSizeIndex result: 15 would come back labelled smallest, not very small.
			default:
				labelId = StringResources.smallest;
				break;
		}
		
		return labelId;
	}
	
	/**
	 * Map a font size preference value to the size to use. The three
	 * smallest sizes are reduced by one point, all others are returned
	 * unchanged.
	 * 
	 * @param fontSize The value retrieved from the font size preference.
	 * @return The font size to use.
	 */
	
	public static int normalizeSizeIndex(int fontSize) {
		
		// There is no default case, so unlisted sizes come back unchanged. The cases for 20
		// through 33 map each value to itself. Example: 16 becomes 15.
		switch(fontSize) {
		
			case 14:
			    fontSize = 13;
			    break;
		    
			case 16:
			    fontSize = 15;
			    break;
		    
			case 18:
			    fontSize = 17;
			    break;
		    
			case 20:
			    fontSize = 20;
			    break;
		    
			case 23:
			    fontSize = 23;
			    break;
		    
			case 28:
			    fontSize = 28;
			    break;
		    
			case 33:
			    fontSize = 33;
			    break;
			    
		}
		
		return fontSize;
	}
}
