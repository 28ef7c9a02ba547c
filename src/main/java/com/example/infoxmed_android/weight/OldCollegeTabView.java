/*
 * Reuses the community list with type 1, so the write-post button is not set up.
 */
package com.example.infoxmed_android.weight;

import android.content.Context;

/**
 * info : 学院：学院作品列表（type 1）
 */
public class OldCollegeTabView extends NewCollegeView {

    public OldCollegeTabView(Context context) {
        super(context, 1);
    }
}
