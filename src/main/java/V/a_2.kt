package V

import android.graphics.Path
import androidx.core.view.animation.PathInterpolatorCompat

object a_2 {
    @JvmStatic
    fun b(x1: Float, y1: Float, x2: Float, y2: Float) = PathInterpolatorCompat.create(x1, y1, x2, y2)

    @JvmStatic
    fun c(path: Path) = PathInterpolatorCompat.create(path)
}
