package com.gallelia.gallelia;

/**
 * Child entry type of Admin_Stats_Continent_ad_units.
 */
public class Admin_Stats_Country_SubImages {
}
