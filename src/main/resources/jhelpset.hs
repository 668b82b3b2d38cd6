<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE helpset
  PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN"
         "http://java.sun.com/products/javahelp/helpset_2_0.dtd">

<!-- Help > Manual: MainWindowController finds this file with
     HelpSet.findHelpSet(classLoader, "jhelpset.hs"), so it sits at the root of the
     class path. The map, the table of contents and the pages are under help/. -->
<helpset version="2.0" xml:lang="de">
  <title>Handbuch</title>

  <maps>
    <homeID>start</homeID>
    <mapref location="help/map.jhm"/>
  </maps>

  <view>
    <name>TOC</name>
    <label>Inhalt</label>
    <type>javax.help.TOCView</type>
    <data>help/toc.xml</data>
  </view>
</helpset>
