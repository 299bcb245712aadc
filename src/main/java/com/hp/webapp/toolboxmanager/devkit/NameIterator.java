package com.hp.webapp.toolboxmanager.devkit;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * NameIterator
 *
 * <p>Class to traverse a collection of names, applying a filter if needed</p>
 *
 */
    public class NameIterator
        implements Iterator {

        /**
         * iterator for the names
         */
        protected Iterator m_iter;

        /**
         * the next value
         */
        protected String m_nextName;

        /**
         * True only while m_nextName holds a match that was fetched ahead but not yet returned by
         * next.
         */
        protected boolean m_hasNext;

        /**
         * the filter string
         */
        protected String m_filterString;

        /**
         * Constructor
         *
         * @param filterString The substring names must contain, or null for no filter
         * @param nameSet The set of names we want to iterate through
         */
        public NameIterator(String filterString, Set nameSet) {
            // With a filter set, every element of nameSet must be a non-null String.
            m_iter = nameSet.iterator();
            m_filterString = filterString;
            m_hasNext = false;
        }

        /**
         * Returns true if the iteration has more elements. (In other words,
         * returns true if next would return an element rather than throwing
         * an exception.)
         *
         * @return true if the iterator has more elements.
         */
        public boolean hasNext() {
            // Without a filter, the flag is bypassed and each call asks the underlying iterator
            // directly.
            if (null == m_filterString) {
                // pass-through to the iterator
                m_hasNext = m_iter.hasNext();
            } else if (m_hasNext == false) {
                // The search runs only when no match is held, so repeated hasNext calls never skip
                // names.
                m_hasNext = findNextMatch();
            } //else m_hasNext pre-set to true.
            return m_hasNext;
        }

        /**
         * @return The next element in the iteration.
         * @exception  NoSuchElementException  iteration has no more elements.
         */
        public Object next() throws NoSuchElementException {
            Object result = null;

            if (null == m_filterString) {
                result = m_iter.next();
            } else if (m_hasNext == true || findNextMatch() == true) {

                // Clearing the flag makes the following call fetch a new match instead of
                // returning this name again.
                m_hasNext = false; // must recompute for next time.
                result = m_nextName;

            } else {
                throw new NoSuchElementException("No more matching elements");
            }

            return result;
        }

        /**
         * Load m_nextName with the next matching item in the iteration
         *
         * @return true if a next matching item was found
         */
        protected boolean findNextMatch() {
            boolean bMatchFound = false;

            if (null != m_filterString) {
                // iterate until we find a match or there are no more iterms
                do {
                    if (false == m_iter.hasNext()) {
                        // break out when we've reached the end of the iteration
                        break;
                    }

                    // Non-matching names are used up and dropped.
                    m_nextName = (String) m_iter.next();
                    // This is a case-sensitive substring test.
                    if ( -1 != m_nextName.indexOf(m_filterString)) {
                        // filter matches pull from iterator m_nextName
                        bMatchFound = true;
                        break;
                    }
                } while (true); // Loop always breaks out!
            } else {
                // must not be searching for anything so anything we find is a match
                bMatchFound = m_iter.hasNext();

                if (true == bMatchFound) {
                    m_nextName = (String) m_iter.next();
                }
            }

            // Recording the result lets a later next return this name without searching again.
            m_hasNext = bMatchFound;

            return bMatchFound;

        }



        /**
         * There is no mutation supported in this class
         */
        public void remove() throws UnsupportedOperationException,
            IllegalStateException {
            throw new UnsupportedOperationException("Method remove() not supported");
        }

    }
