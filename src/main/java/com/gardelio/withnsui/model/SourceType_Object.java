/*
 * Source type and name strings with an int serial number and an int IS_REGISTERED value.
 */
package com.gardelio.withnsui.model;

public class SourceType_Object {
      public String SOURCE_TYPE;
      public String SOURCE_NAME;
      public int SL_NO;
      public int IS_REGISTERED;
}
