/*
 * Immutable vector arithmetic for positions, velocities and forces. Every operation returns a new
 * Vector2D, and orientation and rotate work in degrees.
 */
package pl.nortato.xapphire

/**
 * Immutable 2D vector. Angles are in degrees, counter-clockwise from the x axis.
 */
case class Vector2D(x: Double = 0.0, y: Double = 0.0) {
	def +(v: Vector2D) = Vector2D(x + v.x, y + v.y)
	def -(v: Vector2D) = Vector2D(x - v.x, y - v.y)
	def unary_- = Vector2D(-x, -y)
	def *(s: Double) = Vector2D(x * s, y * s)
	/** Dot product. */
	def *(v: Vector2D): Double = x * v.x + y * v.y
	def /(s: Double) = Vector2D(x / s, y / s)

	def magnitude2 = x * x + y * y
	def magnitude() = math.sqrt(magnitude2)
	/**
	 * A zero vector divides 0 by 0, which gives NaN components.
	 */
	def normalize = this / magnitude

	def orientation = math.toDegrees(math.atan2(y, x))

	def rotate(angle: Double) = {
		val radians = math.toRadians(angle)
		val cos = math.cos(radians)
		val sin = math.sin(radians)
		// This is the counter-clockwise rotation matrix, so rotating (1, 0) by 90 gives about (0,
		// 1).
		Vector2D(x * cos - y * sin, x * sin + y * cos)
	}
}
