<?xml version="1.0" encoding="UTF-8"?>
<!-- Number of Toolbox Manager contexts in server.xml. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="/">
    <xsl:value-of select="count(//Context[@path='/ToolboxManager'])"/>
  </xsl:template>
</xsl:stylesheet>
