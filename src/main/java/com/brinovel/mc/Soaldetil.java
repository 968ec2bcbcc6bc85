/*
 * Plain data holder with thirteen public String fields and one Integer rating, all readable and
 * writable directly.
 */
package com.brinovel.mc;

public class Soaldetil {
    public String id;
    public String nomorsoal;
    public String emailpembuat;
    public String namasiswa;
    public String kelas;
    public String soal;
    public String gambar;
    public String pila;
    public String pilb;
    public String pilc;
    public String pild;
    public String pile;
    public String kunci;
    public Integer rating;

    /**
     * Leaves every field null, rating included, because it is a boxed Integer and not an int.
     */
    public Soaldetil(){

    }

    /**
     * Copies each argument into the field of the same name, in declaration order. rating may be
     * null.
     */
    public Soaldetil(String id,
            String nomorsoal,
            String emailpembuat,
            String namasiswa,
            String kelas,
            String soal,
            String gambar,
            String pila,
            String pilb,
            String pilc,
            String pild,
            String pile,
            String kunci,
            Integer rating) {

        this.id=id;
        this.nomorsoal=nomorsoal;
        this.emailpembuat=emailpembuat;
        this.namasiswa=namasiswa;
        this.kelas=kelas;
        this.soal=soal;
        this.gambar=gambar;
        this.pila=pila;
        this.pilb=pilb;
        this.pilc=pilc;
        this.pild=pild;
        this.pile=pile;
        this.kunci=kunci;
        this.rating=rating;



    }
}
