<?xml version="1.0" encoding="UTF-8"?>
<!-- The settable fax settings -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="/FaxGeneralSettings">
    <FaxGeneralSettings>
      <xsl:copy-of select="Name|FaxCompanyName|FaxNumber|PhoneNumber|RingsToAnswer"/>
    </FaxGeneralSettings>
  </xsl:template>
</xsl:stylesheet>
