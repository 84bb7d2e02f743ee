/*
 * Translates a stored background setting number into a drawable resource id through a fixed switch
 * table; the method touches no state.
 */
package com.pelnozo.ooolib.provider;

import com.pelnozo.ooolib.DrawableIds;

/**
 * Maps a background setting to its drawable resource.
 * 
 *
 */

public class BackgroundResolver {

	public static int getBackgroundResId(int backgroundId) {
		int backgroundResId;
		// Setting 5 has no case, so it falls to the default, as any negative or unknown number
		// does, and gets the same drawable as setting 1.
		switch (backgroundId) {
		
		case 0:
			backgroundResId = DrawableIds.dark_bg;
			break;
			
		case 1:
			backgroundResId = DrawableIds.bg_abstract_navy;
			break;

		case 2:
			backgroundResId = DrawableIds.bg_bright_fractal;
			break;

		case 3:
			backgroundResId = DrawableIds.bg_broken_glass_dark;
			break;

		case 4:
			backgroundResId = DrawableIds.bg_broken_glass_light;
			break;
			
		case 6:
			backgroundResId = DrawableIds.bg_green_fireflys;
			break;

		case 7:
			backgroundResId = DrawableIds.bg_grey_flowers;
			break;
			
		case 8:
			backgroundResId = DrawableIds.bg_mountain_sky;
			break;

		case 9:
			backgroundResId = DrawableIds.bg_pink_ballet;
			break;

		case 10:
			backgroundResId = DrawableIds.bg_red_raindrops;
			break;

		case 11:
			backgroundResId = DrawableIds.bg_blue_galaxy;
			break;

		case 12:
			backgroundResId = DrawableIds.bg_striking_colors;
			break;
			
		case 13:
			backgroundResId = DrawableIds.bg_yellow_sunflower;
			break;

		case 14:
			backgroundResId = DrawableIds.bg_surreal_whisp;
			break;
			
		case 15:
			backgroundResId = DrawableIds.bg_silver_cubes;
			break;
			
		// The default matches case 1, so an out-of-range value such as 99 still gets a usable
		// drawable rather than an invalid id.
		default:
			backgroundResId = DrawableIds.bg_abstract_navy;
			break;
		}
		return backgroundResId;
	}
	
	
}
