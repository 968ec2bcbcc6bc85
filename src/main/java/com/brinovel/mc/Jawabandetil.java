/*
 * Holds one answer record as read from the Firebase "jawaban" node. Firebase's mapping needs the
 * public no-argument constructor and fills the public fields by name; the getters only return
 * them. jumlahjempol is an Integer, so it stays null when a record lacks it.
 */
package com.brinovel.mc;

public class Jawabandetil {
    public String id;
    public String idtanya;
    public String idpenjawab;
    public String idbasepenjawab;
    public String nama;
    public String isichat;
    public String foto;
    public String fotopenjawab;
    public Integer jumlahjempol;

    public Jawabandetil() {
    }

    public String getId() {
        return id;
    }

    public String getIdtanya() {
        return idtanya;
    }

    public String getIdpenjawab() {
        return idpenjawab;
    }

    public String getIdbasepenjawab() {
        return idbasepenjawab;
    }

    public String getNama() {
        return nama;
    }

    public String getIsichat() {
        return isichat;
    }

    public String getFoto() {
        return foto;
    }

    public String getFotopenjawab() {
        return fotopenjawab;
    }

    public Integer getJumlahjempol() {
        return jumlahjempol;
    }
}
