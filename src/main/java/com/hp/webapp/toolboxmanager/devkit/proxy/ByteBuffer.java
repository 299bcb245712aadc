package com.hp.webapp.toolboxmanager.devkit.proxy;

/**
 * Growable byte array: the first m_CurrentArraySize bytes hold data, out of m_MaximumArraySize
 * allocated.
 */
public class ByteBuffer {

        protected byte[] m_TotalByteArray;
        protected int m_CurrentArraySize;
        protected int m_MaximumArraySize;


        /**
         *  Default constructor to initalize a ByteBuffer
         *
         */
        public ByteBuffer(){

            m_TotalByteArray = null;
            m_CurrentArraySize = 0;
            m_MaximumArraySize = 0;

            m_TotalByteArray = new byte[5000];
            m_MaximumArraySize = 5000;
        }

        /** appendBytes appends bytes to the end of the buffer.  When the
         *  buffer is too small, its contents are copied aside, the buffer is
         *  reallocated with 5000 bytes of spare room and the contents are
         *  copied back.
         *
         *  The length of the bytes to be appended are passed into the method with
         *  the bytes.
         */
        protected void appendBytes(int nLength,  byte[] bytes ){

            byte[] tempByteArray = null;
            int tempIndex = 0,
                nMax = 0;



            nMax = m_CurrentArraySize + nLength;
            if (nMax > m_MaximumArraySize){

                tempByteArray = new byte[m_CurrentArraySize];
                System.arraycopy(m_TotalByteArray, 0, tempByteArray, 0, m_CurrentArraySize);

                // Grows to the needed size plus 5000 spare bytes. With 4990 bytes held and 20
                // appended, nMax is 5010 and the new array holds 10010.
                m_TotalByteArray = new byte[nMax + 5000];
                System.arraycopy(tempByteArray, 0, m_TotalByteArray, 0, m_CurrentArraySize);

                m_MaximumArraySize = nMax + 5000;
            }



            // nLength must not exceed bytes.length, or arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(bytes, 0, m_TotalByteArray, m_CurrentArraySize, nLength);
            m_CurrentArraySize = nMax;
        }


        /** getByteArray returns the appended bytes.
         *  this differs from get the entire byte array because
         *  it will take into account the number of bytes actually
         *  set in the array
         */
        public byte[] getByteArray(){

            byte[] tempByteArray = null;

            // When the array is exactly full, the internal array itself is returned, so the caller
            // shares it with this buffer.
            if (m_CurrentArraySize != m_MaximumArraySize && m_TotalByteArray != null){
                tempByteArray = new byte[m_CurrentArraySize];
                System.arraycopy(m_TotalByteArray, 0, tempByteArray, 0, m_CurrentArraySize);

                return tempByteArray;
            }else{
                return m_TotalByteArray;
            }
        }
}
