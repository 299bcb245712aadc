<?xml version="1.0" encoding="UTF-8"?>
<!-- The phone book, as it is -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/SpeedDials">
    <xsl:copy-of select="."/>
  </xsl:template>
</xsl:stylesheet>
