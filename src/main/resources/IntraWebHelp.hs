<?xml version="1.0" encoding="ISO-8859-1" ?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<helpset version="2.0">
  <title>Intr@Web Help</title>
  <maps>
    <homeID>Introduzione.index</homeID>
    <mapref location="help/IntraWebHelp.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Argomenti</label>
    <type>javax.help.TOCView</type>
    <data>help/IntraWebHelpTOC.xml</data>
  </view>
</helpset>
