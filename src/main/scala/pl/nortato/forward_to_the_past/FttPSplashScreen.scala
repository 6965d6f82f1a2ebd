/*
 * Splash screen whose loading caption follows the load progress in thirds, and is empty until
 * `stage` reaches 1.
 */
package pl.nortato.forward_to_the_past

import pl.nortato.xapphire._

class FttPSplashScreen extends SplashScreen {

    override def text = {
        if(stage < 1) ""
        else if(progress < 0.33f) "Gathering ingredients"
        else if(progress < 0.67f) "Concocting potions"
        else if(progress < 1f) "Finding rhymes"
        else "Done"
    }

}
