/**
 * Stand-in for Matisse's ImageEngine. The stand-in picker hands on to the system picker, which
 * draws its own thumbnails, so the engine is only kept and nothing is asked of it.
 */
package com.zhihu.matisse.engine;

/**
 * This is empty here; Matisse's ImageEngine declares the thumbnail and image loading methods.
 */
public interface ImageEngine {
}
