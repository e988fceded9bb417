/*
 * Plain holder for one entry of DataPst's alakol list: the id_taddr key, kodtov, dt and tm
 * strings, and four int counters. It has only getters and setters, so unset strings stay null and
 * unset ints stay 0.
 */
package ru.galrevex.poshops;

public class DataPsta {
    final String LOG_TAG = "myLogs";
    private String kodtov;
    /**
     * DataPst's lookups call equals on this value, so it must be non-null for any entry placed in
     * a list they scan.
     */
    private String id_taddr;
    private String dt;
    private String tm;
    private int kolm;
    private int kpachf;
    private int krossf;
    private int kolf;

    public DataPsta(){
    }

    public String getKodtov() {
        return kodtov;
    }

    public void setKodtov(String kodtov) {
        this.kodtov = kodtov;
    }

    public String getId_taddr() {
        return id_taddr;
    }

    public void setId_taddr(String id_taddr) {
        this.id_taddr = id_taddr;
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

    public int getKolm() {
        return kolm;
    }

    public void setKolm(int kolm) {
        this.kolm = kolm;
    }

    public int getKolf() {
        return kolf;
    }

    public void setKolf(int kolf) {
        this.kolf = kolf;
    }

    public int getKpachf() {
        return kpachf;
    }

    public void setKpachf(int kpachf) {
        this.kpachf = kpachf;
    }

    public int getKrossf() {
        return krossf;
    }

    public void setKrossf(int krossf) {
        this.krossf = krossf;
    }
}
