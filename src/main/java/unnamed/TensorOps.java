/*
 * Float tensor kernels over flat row-major arrays, where the last index varies fastest, so element
 * (i, j) of an m×n tensor sits at i*n + j. relu, trailing reshape, row softmax and bias add change
 * the given tensor in place; the other methods allocate a new FloatTensor for their result. The
 * kernels cover word embedding of strings, valid 1D convolution, max pooling, matrix product with
 * bias, transposes and column concatenation. Each one reads the shapes from its tensors without
 * checking them against each other, so mismatched sizes give misaligned results or array index
 * exceptions.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class TensorOps {
   public static final TensorOps INSTANCE = new TensorOps();

   /**
    * Replaces each negative entry with 0; NaN fails the < 0 test and is kept.
    */
   public static final void reluInPlace(FloatTensor x) {
      Intrinsics.checkNotNullParameter(x, "x");
      float[] data = x.getData();
      int n = data.length;

      for(int k = 0; k < n; ++k) {
         if (data[k] < 0.0F) {
            data[k] = 0.0F;
         }
      }

   }

   /**
    * Collapses the dimensions from firstCollapseDim to the end into one and keeps the leading
    * ones. Example: shape [2, 3, 4] gives [2, 12] with firstCollapseDim 1 and [24] with 0; an
    * index at or past the rank leaves the tensor untouched.
    */
   public static final void reshapeTrailing(FloatTensor x, int firstCollapseDim) {
      Intrinsics.checkNotNullParameter(x, "x");
      if (firstCollapseDim >= x.getRank()) {
         return;
      }

      int collapsed = 1;
      int rank = x.getRank();

      for(int i = firstCollapseDim; i < rank; ++i) {
         collapsed *= x.getDimension(i);
      }

      int[] newShape = new int[firstCollapseDim + 1];

      for(int i = 0; i < firstCollapseDim; ++i) {
         newShape[i] = x.getDimension(i);
      }

      newShape[firstCollapseDim] = collapsed;
      x.reshape(newShape);
   }

   /**
    * Treats x as [rows, cols] and scales each row to sum to 1; subtracting the row maximum before
    * exp keeps exp from overflowing and leaves the result unchanged. Example: row [1, 2, 3] gives
    * exps of [-2, -1, 0] ≈ [0.135, 0.368, 1] with sum 1.503, so ≈ [0.090, 0.245, 0.665].
    */
   public static final void softmaxRows(FloatTensor x) {
      Intrinsics.checkNotNullParameter(x, "x");
      int rows = x.getDimension(0);
      int cols = x.getDimension(1);
      float[] data = x.getData();

      for(int r = 0; r < rows; ++r) {
         int start = r * cols;
         int end = start + cols;
         float maxV = Float.NEGATIVE_INFINITY;

         int k;
         for(k = start; k < end; ++k) {
            if (data[k] > maxV) {
               maxV = data[k];
            }
         }

         float sumV = 0.0F;

         for(k = start; k < end; ++k) {
            float v = (float)Math.exp((double)(data[k] - maxV));
            data[k] = v;
            sumV += v;
         }

         for(k = start; k < end; ++k) {
            data[k] /= sumV;
         }
      }

   }

   /**
    * Computes x·w and adds b to each row, with x as [n, in], w as [in, out] and b holding out
    * entries. The bias width is read from b, so it must equal w's second dimension or the rows are
    * misaligned.
    */
   public static final FloatTensor linear(FloatTensor x, FloatTensor w, FloatTensor b) {
      Intrinsics.checkNotNullParameter(x, "x");
      Intrinsics.checkNotNullParameter(w, "w");
      Intrinsics.checkNotNullParameter(b, "b");
      int n = x.getDimension(0);
      int out = b.getDimension(0);
      FloatTensor y = matMul(x, w);
      float[] bData = b.getData();
      float[] yData = y.getData();

      for(int i = 0; i < n; ++i) {
         for(int o = 0; o < out; ++o) {
            yData[i * out + o] += bData[o];
         }
      }

      return y;
   }

   /**
    * Adds the vector b to every innermost row of a 3D x, broadcasting over the first two
    * dimensions; only b's first d values are read.
    */
   public static final void addInPlace(FloatTensor x, FloatTensor b) {
      Intrinsics.checkNotNullParameter(x, "x");
      Intrinsics.checkNotNullParameter(b, "b");
      int a = x.getDimension(0);
      int bDim = x.getDimension(1);
      int d = x.getDimension(2);
      float[] xData = x.getData();
      float[] bData = b.getData();

      for(int ai = 0; ai < a; ++ai) {
         for(int bi = 0; bi < bDim; ++bi) {
            for(int di = 0; di < d; ++di) {
               xData[ai * bDim * d + bi * d + di] += bData[di];
            }
         }
      }

   }

   /**
    * Returns a new [n, m] tensor. Example: for a 2×3 x, entry (0, 2) at index 2 moves to (2, 0) at
    * index 4.
    */
   public static final FloatTensor transpose2d(FloatTensor x) {
      Intrinsics.checkNotNullParameter(x, "x");
      int m = x.getDimension(0);
      int n = x.getDimension(1);
      FloatTensor y = new FloatTensor(new int[]{n, m});
      float[] xData = x.getData();
      float[] yData = y.getData();

      for(int i = 0; i < m; ++i) {
         for(int j = 0; j < n; ++j) {
            yData[j * m + i] = xData[i * n + j];
         }
      }

      return y;
   }

   /**
    * Reverses the axis order, [d0, d1, d2] to [d2, d1, d0], into a new tensor, so x(i0, i1, i2)
    * becomes y(i2, i1, i0).
    */
   public static final FloatTensor permute3d(FloatTensor x) {
      Intrinsics.checkNotNullParameter(x, "x");
      int d0 = x.getDimension(0);
      int d1 = x.getDimension(1);
      int d2 = x.getDimension(2);
      FloatTensor y = new FloatTensor(new int[]{d2, d1, d0});
      float[] xData = x.getData();
      float[] yData = y.getData();

      for(int i0 = 0; i0 < d0; ++i0) {
         for(int i1 = 0; i1 < d1; ++i1) {
            for(int i2 = 0; i2 < d2; ++i2) {
               yData[i2 * d0 * d1 + i1 * d0 + i0] = xData[i0 * d1 * d2 + i1 * d2 + i2];
            }
         }
      }

      return y;
   }

   /**
    * Valid convolution with stride 1 and no bias: x is [n, l, din], w is [k, din, dout], and each
    * output sums a k-step window over all input channels. Example: l = 10 and k = 3 give lout = 8,
    * with the last window covering positions 7 to 9.
    */
   public static final FloatTensor convolve1d(FloatTensor x, FloatTensor w) {
      Intrinsics.checkNotNullParameter(x, "x");
      Intrinsics.checkNotNullParameter(w, "w");
      int n = x.getDimension(0);
      int l = x.getDimension(1);
      int din = x.getDimension(2);
      int k = w.getDimension(0);
      int lout = l - k + 1;
      int dout = w.getDimension(2);
      FloatTensor y = new FloatTensor(new int[]{n, lout, dout});
      float[] xData = x.getData();
      float[] yData = y.getData();
      float[] wData = w.getData();

      for(int ni = 0; ni < n; ++ni) {
         for(int co = 0; co < dout; ++co) {
            for(int lo = 0; lo < lout; ++lo) {
               float sum = 0.0F;

               for(int ki = 0; ki < k; ++ki) {
                  for(int ci = 0; ci < din; ++ci) {
                     sum += xData[ni * l * din + (lo + ki) * din + ci] * wData[ki * din * dout + ci * dout + co];
                  }
               }

               yData[ni * lout * dout + lo * dout + co] = sum;
            }
         }
      }

      return y;
   }

   /**
    * Slides a k-wide window with stride 1 along the length axis and keeps each channel's maximum;
    * with lout = l - k + 1, l = 5 and k = 2 give 4 outputs.
    */
   public static final FloatTensor maxPool1d(FloatTensor x, int k) {
      Intrinsics.checkNotNullParameter(x, "x");
      int n = x.getDimension(0);
      int l = x.getDimension(1);
      int d = x.getDimension(2);
      int lout = l - k + 1;
      FloatTensor y = new FloatTensor(new int[]{n, lout, d});
      float[] xData = x.getData();
      float[] yData = y.getData();

      for(int ni = 0; ni < n; ++ni) {
         for(int di = 0; di < d; ++di) {
            for(int lo = 0; lo < lout; ++lo) {
               int outIdx = ni * lout * d + lo * d + di;
               int base = ni * l * d + lo * d + di;
               // Starting from negative infinity lets any real value win the first comparison.
               yData[outIdx] = Float.NEGATIVE_INFINITY;

               for(int ki = 0; ki < k; ++ki) {
                  yData[outIdx] = Math.max(yData[outIdx], xData[base + ki * d]);
               }
            }
         }
      }

      return y;
   }

   /**
    * Triple-loop product of [m, k] by [k, n]; k is taken from b, so a's second dimension must
    * match it.
    */
   public static final FloatTensor matMul(FloatTensor a, FloatTensor b) {
      Intrinsics.checkNotNullParameter(a, "x");
      Intrinsics.checkNotNullParameter(b, "w");
      int m = a.getDimension(0);
      int k = b.getDimension(0);
      int n = b.getDimension(1);
      FloatTensor c = new FloatTensor(new int[]{m, n});
      float[] aData = a.getData();
      float[] bData = b.getData();
      float[] cData = c.getData();

      for(int i = 0; i < m; ++i) {
         for(int j = 0; j < n; ++j) {
            int idx = i * n + j;
            // The sum is reset here, so it does not depend on the new tensor's starting contents.
            cData[idx] = 0.0F;

            for(int t = 0; t < k; ++t) {
               cData[idx] += aData[i * k + t] * bData[t * n + j];
            }
         }
      }

      return c;
   }

   /**
    * Turns each text into padTo word ids through the tokenizer and copies the matching embedding
    * row for each, giving [texts, padTo, dim]. Every id must be below the embedding's row count or
    * arraycopy throws.
    */
   public static final FloatTensor embed(String[] texts, int padTo, FloatTensor embedding) {
      Intrinsics.checkNotNullParameter(texts, "texts");
      Intrinsics.checkNotNullParameter(embedding, "w");
      int n = texts.length;
      int dim = embedding.getDimension(1);
      FloatTensor result = new FloatTensor(new int[]{n, padTo, dim});
      float[] rData = result.getData();
      float[] eData = embedding.getData();

      for(int i = 0; i < n; ++i) {
         int[] ids = Tokenizer.INSTANCE.toWordIds(texts[i], padTo);

         for(int j = 0; j < padTo; ++j) {
            int wordId = ids[j];
            System.arraycopy(eData, wordId * dim, rData, i * padTo * dim + j * dim, dim);
         }
      }

      return result;
   }

   /**
    * Joins 2D tensors side by side; all must share the first tensor's row count, and an empty
    * array fails on tensors[0]. Example: [2, 3] and [2, 1] give [2, 4], with row 1 written from
    * offset 4 as 3 values and then 1.
    */
   public static final FloatTensor concatColumns(FloatTensor[] tensors) {
      Intrinsics.checkNotNullParameter(tensors, "tensors");
      int rows = tensors[0].getDimension(0);
      int totalCols = 0;

      for(int t = 0; t < tensors.length; ++t) {
         totalCols += tensors[t].getDimension(1);
      }

      FloatTensor result = new FloatTensor(new int[]{rows, totalCols});
      float[] rData = result.getData();

      for(int i = 0; i < rows; ++i) {
         int offset = i * totalCols;

         for(int j = 0; j < tensors.length; ++j) {
            float[] tData = tensors[j].getData();
            int cols = tensors[j].getDimension(1);
            System.arraycopy(tData, i * cols, rData, offset, cols);
            offset += cols;
         }
      }

      return result;
   }
}
