package W5

/**
 * A plain object used as a monitor.
 */
class c_2
