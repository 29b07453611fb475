/*
 * Raw Comparator that casts both arguments to String and orders them with String.compareTo.
 */
package com.mob.bbssdk.api.user;

import java.util.Comparator;

/**comparator that compares strings lexicographically**/
final class StringComparator implements Comparator {
  @Override
  public int compare(Object obj1, Object obj2) {
    // A non-String argument throws ClassCastException, and a null one throws NullPointerException.
    return compareStrings((String)obj1,(String)obj2);
  }

  public int compareStrings(String str1,String str2){
  	return str1.compareTo(str2);
  }
}
