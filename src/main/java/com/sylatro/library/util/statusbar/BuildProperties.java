/*
 * Reads a properties file from the Android system root directory into a java.util.Properties
 * object once, at construction. The public methods then delegate straight to that object.
 */
package com.sylatro.library.util.statusbar;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import obfuse.NPStringFog;

/**
 * 系统（Android）信息
 */
public class BuildProperties {
     /**
      * Filled only by the constructor; nothing in the class reloads it.
      */
     private final Properties properties;

     /**
      * Private so that callers go through newInstance. An IOException from opening or parsing the
      * file propagates to them.
      */
     private BuildProperties() throws IOException {
          properties = new Properties();

          properties.load(new FileInputStream(new File(Environment.getRootDirectory(), NPStringFog.decode(""))));
     }

     public boolean containsKey(final Object key) {
          return properties.containsKey(key);
     }

     public boolean containsValue(final Object value) {
          return properties.containsValue(value);
     }

     /**
      * Returns the Hashtable's live view, so changes made through it, or through keySet, show up
      * in later lookups.
      */
     public Set<Map.Entry<Object, Object>> entrySet() {
          return properties.entrySet();
     }

     /**
      * Returns null when the name is missing.
      */
     public String getProperty(final String name) {
          return properties.getProperty(name);
     }

     /**
      * Returns defaultValue instead of null when the name is missing.
      */
     public String getProperty(final String name, final String defaultValue) {
          return properties.getProperty(name, defaultValue);
     }

     public boolean isEmpty() {
          return properties.isEmpty();
     }

     public Set<Object> keySet() {
          return properties.keySet();
     }

     public Enumeration<Object> keys() {
          return properties.keys();
     }

     public int size() {
          return properties.size();
     }

     public Collection<Object> values() {
          return properties.values();
     }

     /**
      * Each call re-reads the file and builds a new instance; nothing is cached.
      */
     public static BuildProperties newInstance() throws IOException {
          return new BuildProperties();
     }
}
