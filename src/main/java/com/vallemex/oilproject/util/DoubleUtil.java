/*
 * Formats a double with four decimals and then truncates the text to the requested number of
 * digits after the point.
 */
package com.vallemex.oilproject.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DoubleUtil {
      public static String getDoubleFormat(double msg,int bit)
      {
          // The pattern rounds to four decimals, uses '.' from Locale.US, and drops a leading
          // zero, e.g. 0.5 becomes ".5000".
          DecimalFormat decimalFormat=new DecimalFormat ("#.0000", DecimalFormatSymbols.getInstance(Locale.US));
          String result=decimalFormat.format(msg);
          if(".".equals(result.substring(0,1)))
          {
              result="0"+result;
          }

          // Example: 3.14159 with bit 2 becomes "3.1416", the point is at 1, and substring(0,4)
          // gives "3.14"; bit must stay within 0..4.
          int index=firstIndexOf(result,".");
          return result.substring(0,index+bit+1);
      }
      public static int firstIndexOf(String all,String mark)
      {
          int index=-1;
          // Tries start positions 0 through all.length()-mark.length()-1 and returns -1 if none
          // matches.
          for(int i=0;i<(all.length()-mark.length());i++)
          {
              int count=0;
              for(int j=0;j<mark.length();j++)
              {
                  if(all.charAt(i+j)==mark.charAt(j))
                  {
                      count++;
                  }
              }
              if(count==mark.length()) return i;
          }
          return index;
      }

}
