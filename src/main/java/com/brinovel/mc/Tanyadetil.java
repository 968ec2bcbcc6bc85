/*
 * Holds one question record as stored under the Firebase "tanya" node. Firebase fills the public
 * fields by name through the no-argument constructor, while the full constructor sets every field
 * at once when a record is built in code. Only some fields have getters, and the two Integer
 * fields stay null when a record lacks them.
 */
package com.brinovel.mc;

public class Tanyadetil {
    public String id;
    public String idpenanya;
    public String tanggal;
    public String nama;
    public String pertanyaan;
    public String foto;
    public String email;
    public Integer jumlahkomentar;
    public String idbasea;
    public String status;
    public String jenis;
    public String kelas;
    public String fotopenanya;
    public Integer hitungmundur;

    public Tanyadetil() {
    }

    /**
     * Takes every field in declared order; both Integer arguments may be null.
     */
    public Tanyadetil(String id, String idpenanya, String tanggal, String nama, String pertanyaan, String foto,
                      String email, Integer jumlahkomentar, String idbasea, String status, String jenis,
                      String kelas, String fotopenanya, Integer hitungmundur) {
        this.id = id;
        this.idpenanya = idpenanya;
        this.tanggal = tanggal;
        this.nama = nama;
        this.pertanyaan = pertanyaan;
        this.foto = foto;
        this.email = email;
        this.jumlahkomentar = jumlahkomentar;
        this.idbasea = idbasea;
        this.status = status;
        this.jenis = jenis;
        this.kelas = kelas;
        this.fotopenanya = fotopenanya;
        this.hitungmundur = hitungmundur;
    }

    public String getId() {
        return id;
    }

    public String getIdpenanya() {
        return idpenanya;
    }

    public String getNama() {
        return nama;
    }

    public String getPertanyaan() {
        return pertanyaan;
    }

    public String getFoto() {
        return foto;
    }

    public Integer getJumlahkomentar() {
        return jumlahkomentar;
    }

    public String getIdbasea() {
        return idbasea;
    }

    public String getFotopenanya() {
        return fotopenanya;
    }
}
