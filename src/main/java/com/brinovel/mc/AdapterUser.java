/*
 * Binds a list of Userdetil to RecyclerView rows that each show a name, a class label and a score.
 * onCreateViewHolder inflates the row layout, and ViewHolder caches its three TextViews so
 * onBindViewHolder only sets their text.
 */
package com.brinovel.mc;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class AdapterUser extends RecyclerView.Adapter<AdapterUser.ViewHolder> {

    List<Userdetil> listuser;

    Context context;
    /**
     * This is scratch space shared by all binds and reassigned on every bind, so its initial value
     * never reaches a row.
     */
    String kelas="Umum";


    public AdapterUser(Context context, List<Userdetil> listuser){

        this.listuser = listuser;

        this.context =context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.apdateruser, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder Viewholder, int position) {

        Userdetil userdetil =  listuser.get(position);
        // An empty class value shows "Umum". Any other value gets a prefix, so "9" is shown as
        // "Kelas 9".
        if(userdetil.getKelas().equals("")){
            kelas="Umum";
        }else{
            kelas="Kelas "+userdetil.getKelas();
        }
        Viewholder.bnamasiswa.setText(userdetil.getnama());
        Viewholder.bmapel.setText(kelas);
        // The score is turned into text first, because an int passed straight to setText would be
        // read as a string resource id.
        Viewholder.bnilai.setText(String.valueOf(userdetil.getNilai()));
    }

    @Override
    public int getItemCount() {

        return listuser.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        public TextView bnamasiswa;
        public TextView bmapel;

        public TextView bnilai;


        public ViewHolder(View itemView) {

            super(itemView);

            bnamasiswa = (TextView) itemView.findViewById(R.id.bnamasiswa);
            bmapel = (TextView) itemView.findViewById(R.id.bmapel);
            bnilai = (TextView) itemView.findViewById(R.id.bnilai);

        }
    }
}
