/*
 * Parses a property-list XML string, takes the array stored under one key and turns its
 * non-numeric entries into a String array. parseXml does the parsing and then hands the result to
 * storeValues. storeValues files it in the shared MainDashboard.countryData under a tmp_ key
 * chosen by the data file and the tag. Callers get the same array back, so they can use it
 * directly or read it later from countryData.
 */
package com.zaltefen.config;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListFormatException;
import com.dd.plist.PropertyListParser;
import com.zaltefen.aisroamingapp.MainDashboard;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class XmlDataParser {
  /**
   * Matches the file name by substring, so text around the name still matches; the checks run in
   * order and the first matching file wins. The same tag can map to different keys per file:
   * countryCodes gives tmp_GMT_COUNTRY for Country_GMT.xml but tmp_DST_COUNTRY_CODE for
   * Daylight_Saving.xml. An unknown file or tag stores nothing and raises no error.
   */
  private void storeValues(String fileName, String tagName,
      String[] outVal) {
    /* Condition if File Value is Country List */
    if(fileName.contains("CountryList.xml")){
      if ("countryNameTH".equals(tagName)) {
        MainDashboard.countryData.put("tmp_countrynameth", outVal);
      }
      else if ("countryCodesTH".equals(tagName)){
        MainDashboard.countryData.put("tmp_countrycodeth", outVal);
      }
      else if ("countryNameEN".equals(tagName)) {
        MainDashboard.countryData.put("tmp_countryNameEN", outVal);
      }
      else if ("countryCodesEN".equals(tagName)){
        MainDashboard.countryData.put("tmp_countryCodesEN", outVal);
      }
    }
    /* Condition if File Value is Country_State */
    else if(fileName.contains("Country_State.xml")){
      if ("stateNames".equals(tagName)) {
        MainDashboard.countryData.put("tmp_STATE_NAME", outVal);
      }
      else if ("stateValues".equals(tagName)){
        MainDashboard.countryData.put("tmp_STATE_VALUES", outVal);
      }
      else if ("countryCodes".equals(tagName)){
        MainDashboard.countryData.put("tmp_STATE_COUNTRY_CODE", outVal);
      }
      else if ("StateCodes".equals(tagName)) {
        MainDashboard.countryData.put("tmp_STATE_CODE", outVal);
      }
      else if ("GMTTimes".equals(tagName)) {
        MainDashboard.countryData.put("tmp_STATE_GMT_TIME", outVal);
      }
    }
    /* Condition if File Value is Country_GMT File */
    else if(fileName.contains("Country_GMT.xml")){
      if ("gmtTimes".equals(tagName)){
        MainDashboard.countryData.put("tmp_GMT_TIME", outVal);
      }
      else if ("countryCodes".equals(tagName)) {
        MainDashboard.countryData.put("tmp_GMT_COUNTRY", outVal);
      }
    }
    /* Condition if FIle Value is Daylight Country */
    else if(fileName.contains("Daylight_Saving.xml")){
      if ("countryCodes".equals(tagName)) {
        MainDashboard.countryData.put("tmp_DST_COUNTRY_CODE", outVal);
      }
      else if ("start_date".equals(tagName)){
        MainDashboard.countryData.put("tmp_DST_COUNTRY_START", outVal);
      }
      else if ("end_date".equals(tagName)){
        MainDashboard.countryData.put("tmp_DST_COUNTRY_END", outVal);
      }
    }
    /* Condition for Daylightstate */
    else if(fileName.contains("Daylight_Saving_State.xml")){
      if ("countryCodes".equals(tagName)){
        MainDashboard.countryData.put("tmp_DST_STATE_COUNTRY_CODE", outVal);
      }
      else if ("StateCodes".equals(tagName)){
        MainDashboard.countryData.put("tmp_DST_STATE_CODE", outVal);
      }
      else if ("stateNames".equals(tagName)) {
        MainDashboard.countryData.put("tmp_DST_STATE_NAME", outVal);
      }
      else if ("stateValues".equals(tagName)){
        MainDashboard.countryData.put("tmp_DST_STATE_VALUE", outVal);
      }
      else if ("start_date".equals(tagName)){
        MainDashboard.countryData.put("tmp_DST_STATE_START", outVal);
      }
      else if ("end_date".equals(tagName)){
        MainDashboard.countryData.put("tmp_DST_STATE_END", outVal);
      }
    }
  }

  /**
   * The plist root must be a dictionary, and tagName must name an array in it; otherwise the cast
   * throws ClassCastException or the missing array makes the loop throw. Example: with fileName
   * Country_GMT.xml, tagName gmtTimes and an array of three strings and one integer, the result
   * holds the three strings in array order and is stored under tmp_GMT_TIME.
   */
  public String[] parseXml(String fileName, String tagName, String xml)
      throws IOException, ParseException, PropertyListFormatException,
      ParserConfigurationException, SAXException {
    // PropertyListParser.parse reads from a stream, so the string is first encoded as UTF-8 bytes.
    InputStream stream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
    ArrayList<String> valueList = new ArrayList<String>();
    NSDictionary doc = (NSDictionary) PropertyListParser.parse(stream);
    NSArray entries = (NSArray) doc.objectForKey(tagName);
    for (NSObject entry : entries.getArray()) {
      // Children of type NSNumber are handled by the switch below and are never added to the result. Only
      // the other children become values.
      if (entry.getClass().equals(NSNumber.class)) {
        NSNumber number = (NSNumber) entry;
        switch (number.type()) {
        case NSNumber.BOOLEAN:
          number.boolValue();
          break;
        case NSNumber.INTEGER:
          number.longValue();
          break;
        case NSNumber.REAL:
          number.doubleValue();
          break;
        default:
          break;
        }
      } else {
        // Strings and any other non-number entries are kept as their toString() text, in array
        // order.
        valueList.add(entry.toString());
      }
    }
    // An empty array, or one holding only numbers, yields a zero-length array that is still stored
    // and returned.
    String[] outputValue = valueList.toArray(new String[] {});
    /* Store File Values in Hashmap */
    storeValues(fileName, tagName, outputValue);
    return outputValue;
  }
}
