/*
 * Plain holder for one user's email, nama, kelas, poin and nilai, with public fields and matching
 * getters and setters.
 */
package com.brinovel.mc;

public class Userdetil
{
        public String email;
        public String nama;
        public String kelas;
        public Integer poin;
        public Integer nilai;

        /**
         * Leaves every field null, so poin and nilai stay null until set; unboxing either to int
         * before then throws NullPointerException.
         */
        public Userdetil() {
        }

        public Userdetil(String email, String nama, String kelas, Integer poin, Integer nilai) {
            this.email = email;
            this.nama = nama;
            this.kelas = kelas;
            this.poin = poin;
            this.nilai = nilai;
        }

    public String getemail() {
        return email;
    }

    public void setemail(String email) {
        this.email = email;
    }

    public String getnama() {
        return nama;
    }

    public void setnama(String nama) {
        this.nama = nama;
    }

    public String getKelas() {
        return kelas;
    }

    public void setKelas(String kelas) {
        this.kelas = kelas;
    }

    public Integer getPoin() {
        return poin;
    }

    public void setPoin(Integer poin) {
        this.poin = poin;
    }

    public Integer getNilai() {
        return nilai;
    }

    public void setNilai(Integer nilai) {
        this.nilai = nilai;
    }
}
