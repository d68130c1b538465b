/*
 * Binds a list of chapter Data entries to rows inflated from chapter_item, putting each entry's
 * name in the row's text view. The course id given at construction is the same for every row. The
 * subject and chapter ids are read from whichever entry is bound at that position, so one adapter
 * serves a whole subject's chapter list.
 */
package com.project.prepon.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.project.prepon.Models.chaptersModel.Data;
import com.project.prepon.R;
import com.project.prepon.TestActivity;

import java.util.List;

/**
 * One row per chapter showing its name; a tap opens TestActivity with SUB_ID, CHAPTER_ID and ID
 * (the course id) as Strings.
 */
public class ChaptersRecycleViewAdapter extends RecyclerView.Adapter<ChaptersRecycleViewAdapter.ViewHolder> {
    Context context;
    /**
     * The caller's list is used directly, and both getItemCount and every bind read it. Changes to
     * it show only after the adapter is notified.
     */
    List<Data> chapters;
    int courseID;

    public ChaptersRecycleViewAdapter(Context context, List<Data> chapters, int courseID) {
        this.context = context;
        this.chapters = chapters;
        this.courseID = courseID;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself. Parent is still passed so the
        // layout params of the row's root are applied.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.chapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the click listener below can capture the entry bound at this position.
        final Data chapter = chapters.get(position);
        holder.name.setText(chapter.getName());
        // A fresh listener is set on every bind and replaces the one from the row's earlier
        // position, so a recycled row never opens a chapter it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TestActivity.class);
                // String.valueOf on a null Integer gives the text "null" rather than throwing, so
                // a missing id still launches with that text.
                intent.putExtra("SUB_ID", String.valueOf(chapter.getSubId()));
                intent.putExtra("CHAPTER_ID", String.valueOf(chapter.getId()));
                intent.putExtra("ID", String.valueOf(courseID));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so each bind only sets text.
            name = itemView.findViewById(R.id.chapter_name);
        }
    }
}
