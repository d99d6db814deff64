package elnovia.windowManagement.impl.skiko
