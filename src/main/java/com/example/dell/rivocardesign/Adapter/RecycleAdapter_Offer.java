/*
 * Shows offers in a RecyclerView with an image, a title and a code. Tapping the code copies it to
 * the clipboard. Tapping the description or the image opens OfferDetail with the offer attached
 * under the "offer" extra. An Activity is kept as context because opening the detail screen also
 * sets the screen transition.
 */
package com.example.dell.rivocardesign.Adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.dell.rivocardesign.Activities.OfferDetail;
import com.example.dell.rivocardesign.Helper.Const;
import com.example.dell.rivocardesign.Models.modelOffer;
import com.example.dell.rivocardesign.RevoApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasavex.rc.R;

import java.util.List;

public class RecycleAdapter_Offer extends RecyclerView.Adapter<RecycleAdapter_Offer.MyViewHolder> {
    Activity context;
    private List<modelOffer> offerList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView cusine_name, price, city,titledata,code,desc;
        ImageView image;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            cusine_name = view.findViewById(R.id.tv_cusine_name);
            price = view.findViewById(R.id.tv_price);
            city = view.findViewById(R.id.tv_city);
            titledata=view.findViewById(R.id.titledata);
            code=view.findViewById(R.id.offercode);
            desc = view.findViewById(R.id.desc);

        }
    }

    /**
     * An Activity rather than a plain Context is required so overridePendingTransition can be
     * called after starting the detail screen.
     */
    public RecycleAdapter_Offer(Activity contexts, List<modelOffer> offerList) {
        this.offerList = offerList;
        context = contexts;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_offer_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The image URL is Const.image followed by the offer's image path, loaded asynchronously
        // by the shared image loader.
        final modelOffer offer = offerList.get(position);
        ImageLoader.getInstance().displayImage(Const.image + offer.getImage(), holder.image, RevoApplication.Imageoptions, null);
        holder.titledata.setText(offer.getTitle());
        holder.code.setText(offer.getCode());
        holder.code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before Honeycomb only the text-based clipboard exists; newer devices store the
                // code as a plain-text ClipData with the label "label".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                   ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The code is read from the list at click time using the position captured at
                    // bind time.
                    clipboard.setText(offerList.get(position).getCode());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label",offerList.get(position).getCode());
                    clipboard.setPrimaryClip(clip);
                }
                Toast.makeText(context, "Copied Offer Code", Toast.LENGTH_SHORT).show();
            }
        });
        holder.desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context , OfferDetail.class);
                // OfferDetail reads it back under the "offer" key.
                intent.putExtra("offer", offerList.get(position));
                // CLEAR_TOP closes any activities above an existing OfferDetail in the task
                // instead of stacking another copy on top of them.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                // This takes effect because it is called right after startActivity; slide_down is
                // the enter animation and slide_up the exit animation.
                context.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
            }
        });
        // Tapping the image does the same as tapping the description: it opens OfferDetail with
        // the same extra, flags and animation.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,OfferDetail.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("offer", offerList.get(position));
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
            }
        });
}
    /**
     * offerList must be non-null; its size sets how many offers are shown.
     */
    @Override
    public int getItemCount() {
        return offerList.size();
    }


}
