<?xml version="1.0" encoding="UTF-8"?>
<!-- Number of web app contexts in server.xml: the Toolbox Manager and each Toolbox. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="/">
    <xsl:value-of select="count(//Context)"/>
  </xsl:template>
</xsl:stylesheet>
