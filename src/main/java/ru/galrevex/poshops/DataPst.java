/*
 * Holds one record's scalar fields (kodtov, inf, dt, tm, isbn, akol, rem, pricer and several int
 * counters) plus two separate ways of keeping values per id_taddr. The alakol list stores DataPsta
 * entries; every keyed method scans it from the start and acts on the first entry whose id_taddr
 * matches with equals, so an entry has to be created through newPsta, getPsta or addPsta before
 * the keyed setters can change anything. Apart from the list, five numbered slots (tmpId_taddr1..5
 * with matching tmpKolfa, tmpKolma, tmpKrossfa and tmpKpachfa counters) are filled by
 * setTmpId_taddr, and the per-id tmp getters and setters find a slot by comparing sId against
 * those ids in order 1 to 5. getTmpAkol joins the five tmpKolfa counts into a "+"-separated
 * string.
 */
package ru.galrevex.poshops;

import java.util.ArrayList;

public class DataPst {
    final String LOG_TAG = "myLogs";
    private String kodtov;
    private String inf;
    private String dt;
    private String tm;
    private String isbn;
    private String akol;
    private String rem;
    private int kolm;
    private int kolt;
    private int kolti;
    private int kolf;
    private int kolfp;
    private int kol1s;
    private int kolup;
    private String pricer;
    /**
     * Lookups see only the first entry for an id. addPsta and newPsta keep ids unique, but
     * setAlakol copies whatever list it is given, duplicates included.
     */
    private ArrayList<DataPsta> alakol = new ArrayList<>();

    /**
     * Slot ids start as "", so an unset slot matches an empty sId in every by-id tmp method below;
     * all slot counters start at 0.
     */
    private String tmpId_taddr1 = "";
    private String tmpId_taddr2 = "";
    private String tmpId_taddr3 = "";
    private String tmpId_taddr4 = "";
    private String tmpId_taddr5 = "";
    private int tmpKolfa1;
    private int tmpKolfa2;
    private int tmpKolfa3;
    private int tmpKolfa4;
    private int tmpKolfa5;
    private int tmpKolma1;
    private int tmpKolma2;
    private int tmpKolma3;
    private int tmpKolma4;
    private int tmpKolma5;
    private int tmpKrossfa1;
    private int tmpKrossfa2;
    private int tmpKrossfa3;
    private int tmpKrossfa4;
    private int tmpKrossfa5;
    private int tmpKpachfa1;
    private int tmpKpachfa2;
    private int tmpKpachfa3;
    private int tmpKpachfa4;
    private int tmpKpachfa5;

    public DataPst(){

    }

    public String getKodtov() {
        return kodtov;
    }

    public void setKodtov(String kodtov) {
        this.kodtov = kodtov;
    }

    public String getInf() {
        return inf;
    }

    public void setInf(String inf) {
        this.inf = inf;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getAkol() {
        return akol;
    }

    public void setAkol(String akol) {
        this.akol = akol;
    }

    public String getRem() {
        return rem;
    }

    public void setRem(String rem) {
        this.rem = rem;
    }

    public int getKolm() {
        return kolm;
    }

    public void setKolm(int kolm) {
        this.kolm = kolm;
    }

    public int getKolt() {
        return kolt;
    }

    public void setKolt(int kolt) {
        this.kolt = kolt;
    }

    public int getKolti() {
        return kolti;
    }

    public void setKolti(int kolti) {
        this.kolti = kolti;
    }

    public int getKolf() {
        return kolf;
    }

    public void setKolf(int kolf) {
        this.kolf = kolf;
    }

    public int getKolfp() {
        return kolfp;
    }

    public void setKolfp(int kolfp) {
        this.kolfp = kolfp;
    }

    public String getPricer() {
        return pricer;
    }

    public void setPricer(String pricer) {
        this.pricer = pricer;
    }

    public int getKol1s() {
        return kol1s;
    }

    public void setKol1s(int kol1s) {
        this.kol1s = kol1s;
    }

    public int getKolup() {
        return kolup;
    }

    public void setKolup(int kolup) {
        this.kolup = kolup;
    }

    public ArrayList<DataPsta> getAlakol() {
        return alakol;
    }

    /**
     * Copies the element references into this object's own list. Later adds or removes on the
     * argument list leave alakol alone, but the DataPsta objects themselves are shared, so
     * changing a field on one shows up in both places. The argument may be alakol itself, so it is
     * copied before alakol is cleared.
     */
    public void setAlakol(ArrayList<DataPsta> alkol) {
        alkol = new ArrayList<>(alkol);
        this.alakol.clear();
        for (int n = 0; n < alkol.size(); n++) {
            DataPsta psta = alkol.get(n);
            this.alakol.add(psta);
        }
    }

    /**
     * Returns "" rather than null when no entry has this id_taddr. Every element must have a
     * non-null id_taddr, because equals is called on it.
     */
    public String getDta(String id_taddr) {
        String dt = "";
        if (alakol.isEmpty() == false) {
            for (int n = 0; n < alakol.size(); n++) {
                DataPsta psta = alakol.get(n);
                if (psta.getId_taddr().equals(id_taddr)) {
                    dt = psta.getDt();
                    break;
                }
            }
        }
        return dt;
    }


    /**
     * Changes the matching entry in place. If no entry has this id, nothing is stored, so the
     * entry has to be made with newPsta or getPsta first.
     */
    public void setDta(String id_taddr, String dt) {
        if (alakol.isEmpty() == false) {
            for (int n = 0; n < alakol.size(); n++) {
                DataPsta psta = alakol.get(n);
                if (psta.getId_taddr().equals(id_taddr)) {
                    psta.setDt(dt);
                    break;
                }
            }
        }
    }

    /**
     * 0 comes back both for a missing id and for an entry whose count is 0, so a caller cannot
     * tell the two apart.
     */
    public int getKolfa(String id_taddr) {
        int kolf = 0;
        if (alakol.isEmpty() == false) {
            for (int n = 0; n < alakol.size(); n++) {
                DataPsta psta = alakol.get(n);
                if (psta.getId_taddr().equals(id_taddr)) {
                    kolf = psta.getKolf();
                    break;
                }
            }
        }
        return kolf;
    }

    /**
     * Like setDta, this does nothing for an id that has no entry yet.
     */
    public void setKolfa(String id_taddr, int kolf) {
        if (alakol.isEmpty() == false) {
            for (int n = 0; n < alakol.size(); n++) {
                DataPsta psta = alakol.get(n);
                if (psta.getId_taddr().equals(id_taddr)) {
                    psta.setKolf(kolf);
                    break;
                }
            }
        }
    }

    /**
     * Same first-match lookup as getKolfa, returning 0 on a miss.
     */
    public int getKpachfa(String id_taddr) {
        int kpachf = 0;
        if (alakol.isEmpty() == false) {
            for (int n = 0; n < alakol.size(); n++) {
                DataPsta psta = alakol.get(n);
                if (psta.getId_taddr().equals(id_taddr)) {
                    kpachf = psta.getKpachf();
                    break;
                }
            }
        }
        return kpachf;
    }

    /**
     * Ignored when the id has no entry.
     */
    public void setKpachfa(String id_taddr, int kpachf) {
        if (alakol.isEmpty() == false) {
            for (int n = 0; n < alakol.size(); n++) {
                DataPsta psta = alakol.get(n);
                if (psta.getId_taddr().equals(id_taddr)) {
                    psta.setKpachf(kpachf);
                    break;
                }
            }
        }
    }

    /**
     * Same first-match lookup as getKolfa, returning 0 on a miss.
     */
    public int getKrossfa(String id_taddr) {
        int krossf = 0;
        if (alakol.isEmpty() == false) {
            for (int n = 0; n < alakol.size(); n++) {
                DataPsta psta = alakol.get(n);
                if (psta.getId_taddr().equals(id_taddr)) {
                    krossf = psta.getKrossf();
                    break;
                }
            }
        }
        return krossf;
    }

    /**
     * Ignored when the id has no entry.
     */
    public void setKrossfa(String id_taddr, int krossf) {
        if (alakol.isEmpty() == false) {
            for (int n = 0; n < alakol.size(); n++) {
                DataPsta psta = alakol.get(n);
                if (psta.getId_taddr().equals(id_taddr)) {
                    psta.setKrossf(krossf);
                    break;
                }
            }
        }
    }

    /**
     * Replaces rather than updates: the first entry with the same id is removed and the new object
     * is appended at the end, so order changes. Example: [A, B, C] plus a new B gives [A, C, B].
     */
    public void addPsta(DataPsta psta) {
        int ndel = -1;
        String id_taddr = psta.getId_taddr();
        if (alakol.isEmpty() == false) {
            for (int n = 0; n < alakol.size(); n++) {
                DataPsta item = alakol.get(n);
                if (item.getId_taddr().equals(id_taddr)) {
                    ndel = n;
                    break;
                }
            }
        }
        if (ndel >= 0) {
            alakol.remove(ndel);
        }
        alakol.add(psta);
    }

    /**
     * Adds a blank entry only when the id is absent, and leaves an existing entry's values
     * untouched. The blank entry's strings are "" and its counts are 0, whereas the entries
     * getPsta creates keep kodtov, dt and tm null.
     */
    public void newPsta(String id_taddr) {
        boolean lfound = false;
        DataPsta psta = new DataPsta();
        if (alakol.isEmpty() == false) {
            for (int n = 0; n < alakol.size(); n++) {
                DataPsta item = alakol.get(n);
                if (item.getId_taddr().equals(id_taddr)) {
                    lfound = true;
                    break;
                }
            }
        }
        if (lfound == false) {
            psta.setId_taddr(id_taddr);
            psta.setKodtov("");
            psta.setKrossf(0);
            psta.setKpachf(0);
            psta.setKolf(0);
            psta.setKolm(0);
            psta.setDt("");
            psta.setTm("");
            alakol.add(psta);
        }
    }

    /**
     * Always returns a live element of alakol, so changes to it show up in the list. On a miss it
     * appends a new DataPsta carrying only the id, which means that even a plain read can grow the
     * list.
     */
    public DataPsta getPsta(String id_taddr){
        boolean lfound = false;
        DataPsta psta = new DataPsta();
        if (alakol.isEmpty() == false) {
            for (int n = 0; n < alakol.size(); n++) {
                // psta is reassigned on every pass, so after a loop with no match it holds the
                // last element. That is why lfound, not psta, decides whether a new entry is
                // created.
                psta = alakol.get(n);
                if (psta.getId_taddr().equals(id_taddr)) {
                    lfound = true;
                    break;
                }
            }
        }
        if (lfound == false) {
            psta = new DataPsta();
            psta.setId_taddr(id_taddr);
            alakol.add(psta);
        }
        return psta;
    }

    /**
     * Numbers outside 1..5 are ignored.
     */
    public void setTmpId_taddr(int n, String sId){
        if (n == 1)  {
            tmpId_taddr1 = sId;
        }
        else if (n == 2) {
            tmpId_taddr2 = sId;
        }
        else if (n == 3) {
            tmpId_taddr3 = sId;
        }
        else if (n == 4) {
            tmpId_taddr4 = sId;
        }
        else if (n == 5) {
            tmpId_taddr5 = sId;
        }
    }

    /**
     * Returns "" for numbers outside 1..5, the same value as an unset slot.
     */
    public String getTmpId_taddr(int n){
        String sId = "";
        if (n == 1)  {
            sId = tmpId_taddr1;
        }
        else if (n == 2) {
            sId = tmpId_taddr2;
        }
        else if (n == 3) {
            sId = tmpId_taddr3;
        }
        else if (n == 4) {
            sId = tmpId_taddr4;
        }
        else if (n == 5) {
            sId = tmpId_taddr5;
        }
        return sId;
    }

    /**
     * Returns the first slot number from 1 to 5 whose id equals sId, or 0 if none does. An empty
     * sId therefore returns the first unset slot: with slot 1 set to "A" and the rest unset, the
     * result for "" is 2. sId must not be null.
     */
    public int getTmpNId_taddr(String sId){
        int nRet = 0;
        if (sId.equals(getTmpId_taddr(1))) {
            nRet = 1;
        } else if (sId.equals(getTmpId_taddr(2))) {
            nRet = 2;
        } else if (sId.equals(getTmpId_taddr(3))) {
            nRet = 3;
        } else if (sId.equals(getTmpId_taddr(4))) {
            nRet = 4;
        } else if (sId.equals(getTmpId_taddr(5))) {
            nRet = 5;
        }
        return nRet;
    }

    /**
     * An empty id is checked first and means the total over all five slots: counts 3, 0, 2, 0, 0
     * give 5. Only this tmp getter has that case. Any other id returns the first matching slot's
     * count, or 0.
     */
    public int getTmpKolfa(String sId){
        int nRet = 0;
        if (sId.equals("")) {
            nRet = this.tmpKolfa1 + this.tmpKolfa2 + this.tmpKolfa3 + this.tmpKolfa4 + this.tmpKolfa5;
        }
        else if (sId.equals(getTmpId_taddr(1))) {
            nRet = this.tmpKolfa1;
        } else if (sId.equals(getTmpId_taddr(2))) {
            nRet = this.tmpKolfa2;
        } else if (sId.equals(getTmpId_taddr(3))) {
            nRet = this.tmpKolfa3;
        } else if (sId.equals(getTmpId_taddr(4))) {
            nRet = this.tmpKolfa4;
        } else if (sId.equals(getTmpId_taddr(5))) {
            nRet = this.tmpKolfa5;
        }
        return nRet;
    }

    /**
     * Writes only the first slot whose id equals sId, and an unknown id changes nothing. An empty
     * sId writes the first slot whose id is still "", while getTmpKolfa("") returns the total, so
     * setting and reading "" do not round-trip.
     */
    public void setTmpKolfa(String sId,int kolfa){
        if (sId.equals(getTmpId_taddr(1))) {
            tmpKolfa1 = kolfa;
        } else if (sId.equals(getTmpId_taddr(2))) {
            tmpKolfa2 = kolfa;
        } else if (sId.equals(getTmpId_taddr(3))) {
            tmpKolfa3 = kolfa;
        } else if (sId.equals(getTmpId_taddr(4))) {
            tmpKolfa4 = kolfa;
        } else if (sId.equals(getTmpId_taddr(5))) {
            tmpKolfa5 = kolfa;
        }
    }

    /**
     * An empty sId gets no total here: it reads the first unset slot, or 0 if every slot has an
     * id.
     */
    public int getTmpKrossfa(String sId){
        int nRet = 0;
        if (sId.equals(getTmpId_taddr(1))) {
            nRet = this.tmpKrossfa1;
        } else if (sId.equals(getTmpId_taddr(2))) {
            nRet = this.tmpKrossfa2;
        } else if (sId.equals(getTmpId_taddr(3))) {
            nRet = this.tmpKrossfa3;
        } else if (sId.equals(getTmpId_taddr(4))) {
            nRet = this.tmpKrossfa4;
        } else if (sId.equals(getTmpId_taddr(5))) {
            nRet = this.tmpKrossfa5;
        }
        return nRet;
    }

    /**
     * Same slot rules as setTmpKolfa.
     */
    public void setTmpKrossfa(String sId,int kross){
        if (sId.equals(getTmpId_taddr(1))) {
            tmpKrossfa1 = kross;
        } else if (sId.equals(getTmpId_taddr(2))) {
            tmpKrossfa2 = kross;
        } else if (sId.equals(getTmpId_taddr(3))) {
            tmpKrossfa3 = kross;
        } else if (sId.equals(getTmpId_taddr(4))) {
            tmpKrossfa4 = kross;
        } else if (sId.equals(getTmpId_taddr(5))) {
            tmpKrossfa5 = kross;
        }
    }

    /**
     * Same slot search as getTmpKrossfa.
     */
    public int getTmpKpachfa(String sId){
        int nRet = 0;
        if (sId.equals(getTmpId_taddr(1))) {
            nRet = this.tmpKpachfa1;
        } else if (sId.equals(getTmpId_taddr(2))) {
            nRet = this.tmpKpachfa2;
        } else if (sId.equals(getTmpId_taddr(3))) {
            nRet = this.tmpKpachfa3;
        } else if (sId.equals(getTmpId_taddr(4))) {
            nRet = this.tmpKpachfa4;
        } else if (sId.equals(getTmpId_taddr(5))) {
            nRet = this.tmpKpachfa5;
        }
        return nRet;
    }

    /**
     * Same slot rules as setTmpKolfa.
     */
    public void setTmpKpachfa(String sId,int kpach){
        if (sId.equals(getTmpId_taddr(1))) {
            tmpKpachfa1 = kpach;
        } else if (sId.equals(getTmpId_taddr(2))) {
            tmpKpachfa2 = kpach;
        } else if (sId.equals(getTmpId_taddr(3))) {
            tmpKpachfa3 = kpach;
        } else if (sId.equals(getTmpId_taddr(4))) {
            tmpKpachfa4 = kpach;
        } else if (sId.equals(getTmpId_taddr(5))) {
            tmpKpachfa5 = kpach;
        }
    }


    /**
     * Same slot search as getTmpKrossfa.
     */
    public int getTmpKolma(String sId){
        int nRet = 0;
        if (sId.equals(getTmpId_taddr(1))) {
            nRet = this.tmpKolma1;
        } else if (sId.equals(getTmpId_taddr(2))) {
            nRet = this.tmpKolma2;
        } else if (sId.equals(getTmpId_taddr(3))) {
            nRet = this.tmpKolma3;
        } else if (sId.equals(getTmpId_taddr(4))) {
            nRet = this.tmpKolma4;
        } else if (sId.equals(getTmpId_taddr(5))) {
            nRet = this.tmpKolma5;
        }
        return nRet;
    }

    /**
     * Same slot rules as setTmpKolfa.
     */
    public void setTmpKolma(String sId,int kolm){
        if (sId.equals(getTmpId_taddr(1))) {
            tmpKolma1 = kolm;
        } else if (sId.equals(getTmpId_taddr(2))) {
            tmpKolma2 = kolm;
        } else if (sId.equals(getTmpId_taddr(3))) {
            tmpKolma3 = kolm;
        } else if (sId.equals(getTmpId_taddr(4))) {
            tmpKolma4 = kolm;
        } else if (sId.equals(getTmpId_taddr(5))) {
            tmpKolma5 = kolm;
        }
    }

    // строка количеств через "+", если заполнено больше одного количества
    public String getTmpAkol(int kMax) {
        String s = "";
        // k counts only positive slots; zero and negative counts are not counted.
        int k = 0;
        if (this.tmpKolfa1 > 0) {
            k++;
        }
        if (this.tmpKolfa2 > 0) {
            k++;
        }
        if (this.tmpKolfa3 > 0) {
            k++;
        }
        if (this.tmpKolfa4 > 0) {
            k++;
        }
        if (this.tmpKolfa5 > 0) {
            k++;
        }
        // With one or no positive count the result is "". Slots 1 and 2 are always written, and
        // slots 3 to 5 only up to kMax, whatever their values. Example: counts 3, 0, 2, 0, 0 give
        // "3+0+2" with kMax 3, but "3+0" with kMax 2, which drops the 2 in slot 3.
        if (k > 1) {
            s = Integer.toString(this.tmpKolfa1).trim();
            s = s + "+";
            s = s + Integer.toString(this.tmpKolfa2).trim();
            if (kMax >= 3) {
                s = s + "+";
                s = s + Integer.toString(this.tmpKolfa3).trim();
            }
            if (kMax >= 4) {
                s = s + "+";
                s = s + Integer.toString(this.tmpKolfa4).trim();
            }
            if (kMax >= 5) {
                s = s + "+";
                s = s + Integer.toString(this.tmpKolfa5).trim();
            }
        }
        return s;
    }

}
