package com.ixvera.ows.util;

import com.ixvera.ows.ClientException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {

  private static DateFormat rfc822() {
    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("GMT"));
    return format;
  }

  public static String formatRfc822(Date date) {
    return rfc822().format(date);
  }

  public static Date parseRfc822Date(String date) {
    try {
      return rfc822().parse(date);
    } catch (ParseException e) {
      throw new ClientException("not an RFC 822 date: " + date, e);
    }
  }
}
