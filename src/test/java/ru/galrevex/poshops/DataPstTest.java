/*
 * Checks DataPst's five numbered slots and its list of address entries. Lookups by id take the
 * first matching slot or entry, an unknown id reads as 0 or empty, and an empty id sums the slot
 * counts. Entries added by address keep their place, while addPsta moves a replaced one to the
 * end.
 */
package ru.galrevex.poshops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class DataPstTest {

    /**
     * Gives slots 1 to 5 the ids a1 to a5 and the kolfa values in order; fewer than five values
     * makes the indexing throw.
     */
    private static DataPst withSlots(int... kolfa) {
        DataPst pst = new DataPst();
        for (int n = 1; n <= 5; n++) {
            pst.setTmpId_taddr(n, "a" + n);
            pst.setTmpKolfa("a" + n, kolfa[n - 1]);
        }
        return pst;
    }

    @Test
    public void fiveSlotsAreFoundByTheFirstEqualId() {
        DataPst pst = new DataPst();
        // Every fresh slot holds the empty id, so slot 1 matches first; slot 6 is out of range, so
        // the set is dropped and the get returns empty.
        assertEquals(1, pst.getTmpNId_taddr(""));
        pst.setTmpId_taddr(6, "x");
        assertEquals("", pst.getTmpId_taddr(6));
        pst.setTmpId_taddr(2, "7");
        pst.setTmpId_taddr(4, "7");
        // Slots 2 and 4 both hold "7"; the lower number is returned.
        assertEquals(2, pst.getTmpNId_taddr("7"));
        pst.setTmpKpachfa("7", 3);
        pst.setTmpKrossfa("7", 4);
        pst.setTmpKolma("7", 5);
        pst.setTmpKpachfa("9", 8);
        assertEquals(3, pst.getTmpKpachfa("7"));
        assertEquals(4, pst.getTmpKrossfa("7"));
        assertEquals(5, pst.getTmpKolma("7"));
        // A count set for an id that no slot holds is dropped, so the count reads 0, and so does
        // the slot lookup.
        assertEquals(0, pst.getTmpKpachfa("9"));
        assertEquals(0, pst.getTmpNId_taddr("9"));
    }

    @Test
    public void emptyIdTotalsTheSlotCounts() {
        DataPst pst = withSlots(2, 0, 3, 0, 1);
        // The empty id sums all five slots: 2+0+3+0+1 = 6.
        assertEquals(6, pst.getTmpKolfa(""));
        assertEquals(3, pst.getTmpKolfa("a3"));
        assertEquals(0, pst.getTmpKolfa("b"));
    }

    @Test
    public void akolListsSlotsUpToKMaxWhenMoreThanOneIsCounted() {
        // Slots 1 up to the given maximum are joined by '+', so a maximum of 2 cuts "3+0+2" to
        // "3+0"; with one nonzero slot the result is empty.
        assertEquals("3+0+2", withSlots(3, 0, 2, 0, 0).getTmpAkol(3));
        assertEquals("3+0", withSlots(3, 0, 2, 0, 0).getTmpAkol(2));
        assertEquals("1+0+0+0+4", withSlots(1, 0, 0, 0, 4).getTmpAkol(5));
        assertEquals("", withSlots(0, 0, 7, 0, 0).getTmpAkol(5));
    }

    @Test
    public void addressEntriesAreMatchedByFirstIdAndReplacedAtTheEnd() {
        DataPst pst = new DataPst();
        pst.newPsta("A");
        pst.newPsta("B");
        pst.newPsta("C");
        pst.setKolfa("B", 5);
        pst.setKpachfa("B", 1);
        pst.setKrossfa("B", 2);
        pst.setDta("B", "2026-12-01");
        // Adding an id that is already present keeps the existing entry and its values.
        pst.newPsta("B");
        assertEquals(5, pst.getKolfa("B"));
        assertEquals(1, pst.getKpachfa("B"));
        assertEquals(2, pst.getKrossfa("B"));
        assertEquals("2026-12-01", pst.getDta("B"));

        // Setters on an unknown id add nothing, so the list keeps three entries.
        pst.setKolfa("Z", 9);
        assertEquals("", pst.getDta("Z"));
        assertEquals(0, pst.getKolfa("Z"));
        assertEquals(3, pst.getAlakol().size());

        // getPsta appends a new entry for an unknown id, with a null date, and returns that same
        // object later; newPsta entries start with an empty date.
        DataPsta d = pst.getPsta("D");
        assertNull(d.getDt());
        assertSame(d, pst.getPsta("D"));
        assertEquals("", pst.getPsta("A").getDt());

        DataPsta b = new DataPsta();
        b.setId_taddr("B");
        // addPsta drops the old B and appends the new one, so B's counts reset to 0 and the order
        // becomes A C D B.
        pst.addPsta(b);
        assertEquals(0, pst.getKolfa("B"));
        assertEquals("A C D B", pst.getAlakol().stream().map(DataPsta::getId_taddr)
                .reduce((x, y) -> x + " " + y).get());

        pst.setAlakol(pst.getAlakol());
        assertEquals(4, pst.getAlakol().size());
        assertSame(d, pst.getPsta("D"));
    }
}
