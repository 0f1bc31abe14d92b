/*
 * Loads the notice settings from the classpath resource /fme/config.properties into the shared
 * static map hconfig, which other code reads by key once load has run.
 */
package fme;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * Settings of the notice, read from /fme/config.properties.
 */
class CParseConfig
{
  static HashMap hconfig = new HashMap();

  static void load()
  {
    Properties p = new Properties();
    try
    {
      InputStream in = CParseConfig.class.getResourceAsStream("/fme/config.properties");
      p.load(new InputStreamReader(in,"UTF-8"));
      in.close();
    }
    catch(IOException e)
    {
      e.printStackTrace();
    }
    // Entries are copied even after an IOException, so whatever was read before the failure still
    // reaches hconfig, and a key already present is overwritten.
    Iterator it = p.stringPropertyNames().iterator();
    while(it.hasNext())
    {
      String k = (String) it.next();
      hconfig.put(k,p.getProperty(k));
    }
  }
}
