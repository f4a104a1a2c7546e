/*
 * Declares an empty public class with no fields or methods.
 */
package wj.utils;

public class GDTGeneralInterAd {


}
