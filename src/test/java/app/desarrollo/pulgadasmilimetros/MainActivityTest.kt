/*
 * Drives MainActivity under Robolectric with the Spanish locale. It checks the launcher entry, the
 * two-way inch/millimetre conversion that runs as text is typed, the convert button, toasts for
 * bad input, an English variant and the options menu. Views are read through lazy properties, so
 * the activity is built from the launcher intent only on first access. JUnit creates a new test
 * instance per test, so each test gets its own activity. The shared helper types 2 in the first
 * direction, switches the spinner, then types 10, and returns both result texts.
 */
package app.desarrollo.pulgadasmilimetros

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "es")
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Fails with a null-pointer exception if the package declares no launcher activity.
     */
    private val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java, launch).setup().get() }
    private val input by lazy { activity.findViewById<EditText>(R.id.txt_entrada_numero1) }
    private val spinner by lazy { activity.findViewById<Spinner>(R.id.spinner) }
    private val result by lazy { activity.findViewById<TextView>(R.id.tv_resultado) }

    private fun result() = result.text.toString()

    @Test
    fun startsFromLauncherWithScreen() {
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        assertEquals(listOf("pulgadas a milimetros", "milimetros a pulgadas"), (0 until spinner.count).map(spinner::getItemAtPosition))
        assertTrue(activity.findViewById<AdView>(R.id.adView).isShown)
    }

    private fun typeInBothWays(): List<String> {
        input.setText("2")
        val millimetres = result()
        spinner.setSelection(1)
        input.setText("10")
        return listOf(millimetres, result())
    }

    @Test
    fun typingConvertsBothWays() = assertEquals(listOf("50,8 milímetros", "0,3937 pulgadas"), typeInBothWays())

    @Test
    fun buttonConvertsWithOptionChosenSinceLastEdit() {
        input.setText("10")
        spinner.setSelection(1)
        // Changing the spinner alone does not recompute, so 10 inches still shows as 254
        // millimetres until the button is pressed.
        assertEquals("254 milímetros", result())
        val parent = result.parent as ViewGroup
        (0 until parent.childCount).map(parent::getChildAt).filterIsInstance<Button>().single().performClick()
        assertEquals("0,3937 pulgadas", result())
    }

    @Test
    fun emptyOrNonNumericInputShowsToastAndKeepsResult() {
        input.setText("2")
        input.setText("")
        assertEquals("Ingrese un número para calcular", ShadowToast.getTextOfLatestToast())
        input.setText("-")
        assertEquals("pon un número!!", ShadowToast.getTextOfLatestToast())
        // Neither bad input replaced the earlier 2-inch result.
        assertEquals("50,8 milímetros", result())
    }

    @Test
    @Config(qualifiers = "en")
    fun englishLabelsConvertBothWays() = assertEquals(listOf("50.8 millimeters", "0.3937 inches"), typeInBothWays())

    @Test
    fun menuItemOpensFullConverter() {
        // Running pending main-looper work lets the toolbar menu be populated before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val menu = activity.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu
        assertEquals("Convertidor de unidades completo", menu.findItem(R.id.item1).title)
        menu.performIdentifierAction(R.id.item1, 0)
        assertEquals("Convertidor de unidades completo", ShadowToast.getTextOfLatestToast())
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://play.google.com/store/apps/details?id=app.desarrollo.convertidordeunidadescompleto", started.dataString)
        // The home item is expected to toast a failure and start no activity.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertEquals("No se pudo ejecutar la función", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
