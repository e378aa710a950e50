package com.gallelia.gallelia;

/**
 * Child entry type of Stats_Continent_ad_units.
 */
public class Stats_Country_SubImages {
}
