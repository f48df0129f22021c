/*
 * Empty marker class whose @Index annotation records one module class name for the annotation
 * processor.
 */
package com.bumptech.glide.annotation.compiler;

@Index(
    modules = "com.gensee.kzkt_res.glideModule.MyResGlideModule"
)
public class GlideIndexer_GlideModule_com_gensee_kzkt_res_glideModule_MyResGlideModule {
}
