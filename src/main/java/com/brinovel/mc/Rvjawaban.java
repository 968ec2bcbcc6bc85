/*
 * Binds a list of Jawabandetil answers to RecyclerView rows. Each row shows either the answer text
 * or a small image, along with the answerer's name and profile photo. Tapping the small image
 * swaps it for a large one loaded from the same URL. The row's TextViews also hold the answer's
 * ids, image URL and thumbs count, and the image click reads the URL back from bfoto instead of
 * from the list. The constructor sets up the Firebase clients and copies the session details into
 * fields.
 */
package com.brinovel.mc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.firebase.client.Firebase;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class Rvjawaban extends RecyclerView.Adapter<Rvjawaban.ViewHolder> {
    public static final String Firebase_Server_URL = "https://tutoring-app.example/";
    Context context;
    List<Jawabandetil> listjawaban;
    String id="";
    String fotoartikel="";

    String idtanya="";
    String idpenjawab="";
    String idbasepenjawab="";
    String jumlahjempol="";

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
    DatabaseReference drt,drp;

    public Rvjawaban(Context context, List<Jawabandetil> listjawaban)
    {

        this.listjawaban = listjawaban;
        this.context = context;
        // setAndroidContext is called before the Firebase object is built, as the legacy Firebase
        // client requires.
        Firebase.setAndroidContext(context);
        firebase = new Firebase(Firebase_Server_URL);
        // drt refers to the "tanya" node of the default Realtime Database instance.
        drt= FirebaseDatabase.getInstance().getReference("tanya");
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
    }

    @Override
    public Rvjawaban.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rvjawaban, parent, false);

        return new Rvjawaban.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final Rvjawaban.ViewHolder holder, int position) {

        // getFoto and getFotopenjawab must not return null, because equals is called on them and
        // would throw NullPointerException. An empty string is the value that means "no image".
        Jawabandetil jawabandetil = listjawaban.get(position);
        holder.bfoto.setText(jawabandetil.getFoto());
        holder.bidpenjawab.setText(jawabandetil.getIdpenjawab());
        holder.bidtanya.setText(jawabandetil.getIdtanya());
        holder.bidbasepenjawab.setText(jawabandetil.getIdbasepenjawab());
        holder.bid.setText(jawabandetil.getId());
        // String.valueOf makes the count into text whatever its type. An int passed straight to
        // setText would be read as a string resource id.
        holder.bjumlahjempol.setText(String.valueOf(jawabandetil.getJumlahjempol()));
        holder.bnamapenjawab.setText(jawabandetil.getNama());
        // a recycled row keeps nothing of the answer it showed before
        holder.ifotobesar.setVisibility(View.GONE);
        // An empty image URL means a text answer, which shows bisichat. Otherwise the small image
        // replaces the text.
        if(jawabandetil.getFoto().equals("")){
            holder.bisichat.setVisibility(View.VISIBLE);
            holder.ifotokecil.setVisibility(View.GONE);
            holder.bisichat.setText(jawabandetil.getIsichat());
        } else {
            holder.bisichat.setVisibility(View.GONE);
            holder.ifotokecil.setVisibility(View.VISIBLE);
            // thumbnail(0.1f) first shows a copy at a tenth of the size while the full image
            // loads. DiskCacheStrategy.ALL caches both the source and the resized result.
            Glide.with(context).load(jawabandetil.getFoto()).thumbnail(0.1f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ifotokecil);
        }

        if(!jawabandetil.getFotopenjawab().equals("")){
            Glide.with(context).load(jawabandetil.getFotopenjawab()).thumbnail(0.1f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ifotoprofil);
        } else {
            // Glide.clear cancels any pending load and clears the image a recycled row held.
            // Without it, an answer with no profile photo would show the previous answerer's.
            Glide.clear(holder.ifotoprofil);
        }

        // The listener is set again on every bind and reads bfoto at click time, so the large
        // image always matches the answer now bound. The large image stays visible until the next
        // bind hides it.
        holder.ifotokecil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.ifotokecil.setVisibility(View.GONE);
                holder.ifotobesar.setVisibility(View.VISIBLE);
                // fotoartikel is shared by every row and holds the URL from the last click.
                fotoartikel=holder.bfoto.getText().toString();
                Glide.with(context).load(fotoartikel).thumbnail(0.1f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ifotobesar);
            }
        });

    }

    @Override
    public int getItemCount() {

        return listjawaban.size();
    }

    /**
     * Holds the row's views, looked up once per inflated layout. The starting visibilities set
     * here are set again on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {



        public TextView bisichat,bfoto,bid,bidbasepenjawab,bjumlahjempol,bnamapenjawab,bidpenjawab,bidtanya;
        public de.hdodenhof.circleimageview.CircleImageView ifotoprofil;
        public ImageView ifotokecil,ifotobesar;

        public ViewHolder(View itemView) {

            super(itemView);

            bisichat = (TextView) itemView.findViewById(R.id.bisichat);
            ifotokecil = (ImageView) itemView.findViewById(R.id.ifotokecil);
            ifotokecil.setVisibility(View.GONE);
            ifotobesar = (ImageView) itemView.findViewById(R.id.ifotobesar);
            ifotobesar.setVisibility(View.GONE);
            bisichat = (TextView) itemView.findViewById(R.id.bisichat);
            bisichat.setVisibility(View.GONE);
            bfoto = (TextView) itemView.findViewById(R.id.bfoto);
            bid = (TextView) itemView.findViewById(R.id.bid);
            bidtanya = (TextView) itemView.findViewById(R.id.bidtanya);
            bidpenjawab = (TextView) itemView.findViewById(R.id.bidpenjawab);
            bidbasepenjawab = (TextView) itemView.findViewById(R.id.bidbasepenjawab);
            bjumlahjempol = (TextView) itemView.findViewById(R.id.bjumlahjempol);
            bnamapenjawab = (TextView) itemView.findViewById(R.id.bnamapenjawab);
            ifotoprofil = (de.hdodenhof.circleimageview.CircleImageView ) itemView.findViewById(R.id.ifotoprofil);


        }
    }
}
