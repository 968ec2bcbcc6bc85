/*
 * Binds Tanyadetil questions to rows that have a collapsed and an expanded form of the question
 * text, an optional image, the asker's photo in two sizes, and three buttons. Tapping the short
 * text expands kdetil, and tapping the long text or the image collapses it. thapus reveals tlapor,
 * and tlapor deletes the question's node under "tanya" in Firebase by the id held in bid, then
 * marks the row "Di Laporkan" on screen. tchat opens Jawaban with the question's id, text, image
 * URL and asker details, all read from the row's TextViews.
 */
package com.brinovel.mc;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.firebase.client.Firebase;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class Rvtanya extends RecyclerView.Adapter<Rvtanya.ViewHolder> {
    public static final String Firebase_Server_URL = "https://tutoring-app.example/";
    Context context;
    List<Tanyadetil> listtanya;
    /**
     * The fields from id to namapenanya are filled by the tchat click before being sent as extras.
     * Because every row shares them, they hold the last clicked row's values.
     */
    String id="";
    String idpenanya="";
    String artikel ="";
    String fotoartikel="";
    String idbasepenanya="";
    String namapenanya="";
    String hppemilik="";
    String namabimbel="";
    String hp="";
    String nama="";
    String email="";
    String jenis="";
    String kelas="";
    String alamat="";
    String idbase="";
    String foto="";
    String status="1";
    UserSessionManager session;
    Firebase firebase;
    /**
     * drt refers to the "tanya" node and is read only by the tlapor click.
     */
    DatabaseReference drt;

    public Rvtanya(Context context, List<Tanyadetil> listtanya)
    {

        this.listtanya = listtanya;
        this.context = context;
        session = new UserSessionManager(context);

        HashMap<String, String> user = session.getUserDetails();
        hppemilik = user.get("hppemilik");
        namabimbel = user.get("namabimbel");
        hp = user.get("hp");
        nama = user.get("nama");
        email = user.get("email");
        jenis = user.get("jenis");
        kelas = user.get("kelas");
        alamat = user.get("alamat");
        idbase = user.get("idbase");
        foto = user.get("foto");
        status = user.get("status");

        // setAndroidContext runs before the Firebase object is built, as the legacy client
        // requires.
        Firebase.setAndroidContext(context);
        firebase = new Firebase(Firebase_Server_URL);
        drt= FirebaseDatabase.getInstance().getReference("tanya");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rvtanya, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        Tanyadetil tanyadetil = listtanya.get(position);
        // The same question text goes into both views; which one the user sees depends only on
        // visibility.
        holder.bartikelpendek.setText(tanyadetil.getPertanyaan());
        holder.bartikelpanjang.setText(tanyadetil.getPertanyaan());
        holder.bnama.setText(tanyadetil.getNama());
        holder.bid.setText(tanyadetil.getId());
        holder.bfoto.setText(tanyadetil.getFoto());
        // The tchat button's label is the comment count, made into text so an int is not read as a
        // resource id.
        holder.tchat.setText(String.valueOf(tanyadetil.getJumlahkomentar()));
        holder.bidpenanya.setText(tanyadetil.getIdpenanya());
        holder.bidbasepenanya.setText(tanyadetil.getIdbasea());
        // a recycled row may have been reported: its buttons show again
        holder.thapus.setVisibility(View.VISIBLE);
        holder.tlapor.setVisibility(View.GONE);
        holder.tchat.setVisibility(View.VISIBLE);

        // After any expand or collapse, the short profile photo stays hidden until the row is
        // bound again, which shows it when a photo URL exists.
        holder.bartikelpendek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.kdetil.setVisibility(View.VISIBLE);
                holder.bartikelpendek.setVisibility(View.GONE);
                holder.ifotoprofilpendek.setVisibility(View.GONE);
            }
        });
        holder.bartikelpanjang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.kdetil.setVisibility(View.GONE);
                holder.bartikelpendek.setVisibility(View.VISIBLE);
                holder.ifotoprofilpendek.setVisibility(View.GONE);
            }
        });
        holder.ifoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.kdetil.setVisibility(View.GONE);
                holder.bartikelpendek.setVisibility(View.VISIBLE);
                holder.ifotoprofilpendek.setVisibility(View.GONE);
            }
        });
        // Deleting takes two taps: the first swaps thapus for tlapor, so a single tap cannot
        // remove a question.
        holder.thapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.tlapor.setVisibility(View.VISIBLE);
                holder.thapus.setVisibility(View.GONE);
            }
        });
        holder.tlapor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read from bid at click time, so it belongs to the question now bound
                // to this holder. This local id shadows the field of the same name.
                String id = holder.bid.getText().toString();
                holder.thapus.setVisibility(View.GONE);

                // removeValue deletes tanya/<id> and everything under it on the server. The UI
                // changes below happen at once, without waiting for the delete to finish, and the
                // adapter's list is left unchanged.
                drt.child(id).removeValue();

                holder.tlapor.setVisibility(View.GONE);
                // Only the on-screen text changes here. The setText calls at the top of
                // onBindViewHolder restore the real text when the row is bound again.
                holder.bartikelpendek.setText("Di Laporkan");
                holder.bartikelpanjang.setText("Di Laporkan");
                holder.bnama.setText("Di Laporkan");
                holder.ifoto.setVisibility(View.GONE);
                holder.tchat.setVisibility(View.GONE);

            }
        });
        // TextUtils.isEmpty treats null and "" alike, so a missing image URL hides ifoto. Because
        // this runs on every bind, it also undoes the hiding done by a report.
        if (TextUtils.isEmpty(tanyadetil.getFoto()))
        {
            holder.ifoto.setVisibility(View.GONE);
        } else {
            holder.ifoto.setVisibility(View.VISIBLE);
            Glide.with(context).load(tanyadetil.getFoto()).thumbnail(0.1f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ifoto);
        }
        if (TextUtils.isEmpty(tanyadetil.getFotopenanya()))
        {
            holder.ifotoprofil.setVisibility(View.GONE);
            holder.ifotoprofilpendek.setVisibility(View.GONE);
        } else {
            holder.ifotoprofil.setVisibility(View.VISIBLE);
            holder.ifotoprofilpendek.setVisibility(View.VISIBLE);
            // thumbnail(0.3f) first shows a copy at three tenths of the size. The same URL is
            // loaded into both the expanded and the collapsed profile views.
            Glide.with(context).load(tanyadetil.getFotopenanya()).thumbnail(0.3f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ifotoprofil);
            Glide.with(context).load(tanyadetil.getFotopenanya()).thumbnail(0.3f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ifotoprofilpendek);
        }

        holder.tchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tchat is hidden once a row is reported, so bnama still holds the asker's name
                // when this runs.
                id = holder.bid.getText().toString();
                artikel = holder.bartikelpanjang.getText().toString();
                fotoartikel = holder.bfoto.getText().toString();
                idpenanya = holder.bidpenanya.getText().toString();
                idbasepenanya = holder.bidbasepenanya.getText().toString();
                namapenanya = holder.bnama.getText().toString();


                // Every extra is a String read from the row's views, so Jawaban receives the
                // count-free question data exactly as it is displayed.
                Intent i = new Intent(context, Jawaban.class);
                i.putExtra("id", id);
                i.putExtra("fotoartikel", fotoartikel);
                i.putExtra("artikel", artikel);
                i.putExtra("idpenanya", idpenanya);
                i.putExtra("idbasepenanya", idbasepenanya);
                i.putExtra("namapenanya", namapenanya);
                context.startActivity(i);

            }
        });
    }

    @Override
    public int getItemCount() {

        return listtanya.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public Button thapus,tchat,tlapor;


        public TextView bid,bartikelpendek,bartikelpanjang,bfoto,bnama,bidpenanya,bidbasepenanya;
        public ImageView ifoto;
        public LinearLayout kdetil;
        public de.hdodenhof.circleimageview.CircleImageView ifotoprofil,ifotoprofilpendek;

        public ViewHolder(View itemView) {

            super(itemView);


            bid = (TextView) itemView.findViewById(R.id.bid);
            bartikelpendek = (TextView) itemView.findViewById(R.id.bartikelpendek);
            bartikelpanjang = (TextView) itemView.findViewById(R.id.bartikelpanjang);
            bfoto = (TextView) itemView.findViewById(R.id.bfoto);
            bnama = (TextView) itemView.findViewById(R.id.bnama);
            ifoto = (ImageView) itemView.findViewById(R.id.ifoto);
            kdetil = (LinearLayout) itemView.findViewById(R.id.kdetil);
            // kdetil starts collapsed when a holder is created. onBindViewHolder never sets it, so
            // a recycled holder keeps whatever expanded state it had.
            kdetil.setVisibility(View.GONE);
            thapus = (Button) itemView.findViewById(R.id.thapus);
            tchat = (Button) itemView.findViewById(R.id.tchat);
            tlapor = (Button) itemView.findViewById(R.id.tlapor);
            bidpenanya = (TextView) itemView.findViewById(R.id.bidpenanya);
            bidbasepenanya = (TextView) itemView.findViewById(R.id.bidbasepenanya);
            ifotoprofil = (de.hdodenhof.circleimageview.CircleImageView) itemView.findViewById(R.id.ifotoprofil);
            ifotoprofilpendek = (de.hdodenhof.circleimageview.CircleImageView) itemView.findViewById(R.id.ifotoprofilpendek);

        }
    }
}
