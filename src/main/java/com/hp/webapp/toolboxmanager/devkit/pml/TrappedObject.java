package com.hp.webapp.toolboxmanager.devkit.pml;

public class TrappedObject {

  private String m_elemName;
  private Object m_value;
  /**
   * Stores which bits from a collection attribute is specified
   */
  private int m_bits;
  private int m_syntax;

  public TrappedObject(String elemName, Object o, int bit, int syntax) {
    m_elemName = elemName;
    m_value = o;
    m_bits = 0;
    // A negative bit leaves the mask at zero.
    if (bit >= 0) {
      setBit(bit);
    }
   m_syntax = syntax;
  }

  protected int getBits() {
    return m_bits;
  }

  protected String getElemName() {
    return m_elemName;
  }

  protected Object getValue() {
    return m_value;
  }

  protected int getSyntax() {
    return m_syntax;
  }

  protected void setElemName(String elemName) {
    m_elemName = elemName;
  }

  protected void setValue(Object o) {
    m_value = o;
  }

  /**
   * Sets the bit that signals interest in that module.
   *
   * @param bit - the bit that we get from the collection
   */
  protected void setBit(int bit) {
    // bit is 0-based
    if (bit >= 0) {
      // Bit 3 gives r = 8.
      int r = (int)Math.pow(2, bit);
      // Adding only when the bit is clear keeps repeated calls harmless; adding 8 twice would set
      // bit 4 instead.
      if ( (m_bits & r) != r)
        m_bits += r;
    }
  }

  /**
   * Resets the bit that signals interest in that module.
   *
   * @param bit - the bit that we get from the collection
   */
  protected void resetBit(int bit) {
    int r = (int)Math.pow(2, bit);
    // Subtracting only when set stops a borrow from clearing higher bits.
    if ( (m_bits & r) == r)
      m_bits -= r;
  }
}
