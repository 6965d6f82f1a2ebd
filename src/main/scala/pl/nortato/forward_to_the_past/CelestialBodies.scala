/*
 * Lists the two surfaces a pony can stand on: Equestria and Moon.
 */
package pl.nortato.forward_to_the_past

object CelestialBodies extends Enumeration {
    type CelestialBodyChoice = Value
    val Equestria, Moon = Value
}
