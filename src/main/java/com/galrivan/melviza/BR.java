package com.galrivan.melviza;

/**
 * Ids of the data-binding variables of this app's layouts, as DataBinderMapperImpl names them.
 */
public class BR {
  public static final int _all = 0;

  public static final int activity = 1;

  public static final int model = 2;
}
